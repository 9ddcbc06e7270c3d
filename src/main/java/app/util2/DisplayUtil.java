/*
 * Reads screen width, height and density from the context's current resources.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /**
     * 获取当前资源的屏幕显示参数
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int width = getDisplayMetrics(context).widthPixels;
        return width;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        int height = getDisplayMetrics(context).heightPixels;
        return height;
    }

    /**
     * Multiplies by density and truncates toward zero, so 10 dp at density 2.75 gives 27 px, not
     * 28.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * getDisplayMetrics(context).density);
    }
}
