package app.util;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * A money amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
