/*
 * Stand-in for the utilcode library's application holder (the library's support-library build
 * can't be had here): the helpers below that take no Context use the running Application.
 */
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {

    private Utils() {
    }

    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
