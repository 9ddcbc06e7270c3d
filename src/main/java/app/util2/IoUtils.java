/*
 * Closes a stream or other Closeable without throwing.
 */
package app.util2;

import java.io.Closeable;

public class IoUtils {

    /**
     * 关闭流，忽略null与关闭时的异常
     */
    public static void close(Closeable closeable) {
        // Passing null is allowed and does nothing.
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception e) {
            // The error is printed and swallowed, never rethrown.
            e.printStackTrace();
        }
    }
}
