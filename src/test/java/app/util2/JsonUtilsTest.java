/*
 * Tests the JSON parsing helpers and the signing query builder. fromJsonWithSuper fills fields
 * that the bean inherits as well as its own, and keys absent from the JSON leave fields null. Date
 * fields take epoch milliseconds whether given as a number or as a string, and this is checked for
 * JsonUtils and cn.garteno.xcf.util.JsonUtil alike. sortedEncodedQuery sorts keys ignoring case,
 * form-encodes the values and returns an empty string for an empty map.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.garteno.xcf.entity.VersionInfoListBean;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void replyBeanGetsItsOwnAndItsSuperclassFields() throws Exception {
        VersionInfoListBean bean = JsonUtils.fromJsonWithSuper(
                "{\"Result\":\"1\",\"Msg\":\"ok\",\"version\":[{\"VersionNo\":7,\"UrlAndroid\":\"u\"}]}",
                VersionInfoListBean.class);
        // Result and Msg come from VersionInfoListBean's superclass, which plain fromJson would
        // not fill according to this test's premise.
        assertEquals("1", bean.getResult());
        assertEquals("ok", bean.getMsg());
        assertEquals(7, bean.getVersion().get(0).getVersionNo());
        assertEquals("u", bean.getVersion().get(0).getUrlAndroid());
    }

    @Test
    public void missingKeysLeaveFieldsUnset() throws Exception {
        VersionInfoListBean bean = JsonUtils.fromJsonWithSuper("{\"Result\":\"0\"}", VersionInfoListBean.class);
        assertEquals("0", bean.getResult());
        assertNull(bean.getMsg());
        assertNull(bean.getVersion());
    }

    /** A bean with date fields of its own and inherited. */
    public static class Dated {
        java.util.Date created;
    }

    public static class DatedDay extends Dated {
        /**
         * The java.sql.Date field sits in the subclass, so DatedDay needs the with-super parse to
         * fill both dates.
         */
        java.sql.Date day;
    }

    @Test
    public void dateFieldsTakeTheirMillisecondsInBothParsers() throws Exception {
        // "created" is a bare number and "day" a quoted string; both are read as milliseconds
        // since the epoch, and 86400000 is one day.
        String json = "{\"created\":1709256605000,\"day\":\"86400000\"}";
        assertEquals(1709256605000L, JsonUtils.fromJson(json, Dated.class).created.getTime());
        assertEquals(1709256605000L, cn.garteno.xcf.util.JsonUtil.fromJson(json, Dated.class).created.getTime());
        DatedDay bean = JsonUtils.fromJsonWithSuper(json, DatedDay.class);
        assertEquals(1709256605000L, bean.created.getTime());
        assertEquals(86400000L, bean.day.getTime());
        bean = cn.garteno.xcf.util.JsonUtil.fromJsonWithSuper(json, DatedDay.class);
        assertEquals(1709256605000L, bean.created.getTime());
        assertEquals(86400000L, bean.day.getTime());
    }

    @Test
    public void signQueryIsSortedIgnoringCaseAndEncoded() throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("b", "x y");
        map.put("A", "1&2");
        map.put("c", "中");
        // Trace: sorting ignoring case gives A, b, c. "1&2" becomes 1%262, the space becomes +,
        // and the character becomes its three UTF-8 bytes percent-encoded. The pairs are then
        // joined with &.
        assertEquals("A=1%262&b=x+y&c=%E4%B8%AD", ReflectionSerializer.sortedEncodedQuery(map));
        assertEquals("", ReflectionSerializer.sortedEncodedQuery(new LinkedHashMap<String, String>()));
    }
}
