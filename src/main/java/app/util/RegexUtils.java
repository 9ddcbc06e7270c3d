package app.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * True when the whole input matches the regex.
     */
    public static boolean isMatch(String input, String regex) {
        return Pattern.matches(regex, input);
    }
}
