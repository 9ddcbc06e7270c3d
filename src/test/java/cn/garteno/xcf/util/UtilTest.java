/*
 * Checks timestamp formatting and the empty-text test of the string helpers.
 */
package cn.garteno.xcf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;
import org.junit.Test;

public class UtilTest {

    @Test
    public void timestampFormatsAsFourteenDigitsAndRejectsText() {
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone pins the result: 1709256605000 ms falls at 01:30:05 UTC, which GMT+8 turns
        // into the 093005 ending.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertEquals("20240301093005", TimeUtils.formatTimestamp("1709256605000"));
            assertNull(TimeUtils.formatTimestamp("soon"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void serverNullTextCountsAsEmpty() {
        assertTrue(StringUtil.isEmptyOrNull(null));
        assertTrue(StringUtil.isEmptyOrNull(""));
        // The whole text NULL counts as empty, while text that only starts with null does not.
        assertTrue(StringUtil.isEmptyOrNull("NULL"));
        assertFalse(StringUtil.isEmptyOrNull("nullable"));
    }
}
