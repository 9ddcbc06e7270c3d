/*
 * Static helpers shared by the people tests. They check shown texts through Screens.texts, find a
 * labelled child in the R.id.container strip, rewrite single-quoted JSON, and find views in popup
 * windows through Robolectric's window manager shadow. They also write a small JPEG and register a
 * fake media provider. The helpers keep no state of their own.
 */
package cn.garteno.xcf.people;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What this area's tests share. */
final class People {

    /**
     * Private constructor, since the class has only static members.
     */
    private People() {
    }

    /** Fails unless each text is shown on the activity's screen. */
    static void assertShows(Activity activity, String... shown) {
        // The texts are collected once, before any assertion, and a failure message lists every
        // text that was found.
        List<String> texts = Screens.texts(activity);
        for (String text : shown) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    /** The view of the screen's tab or tag strip (R.id.container) that shows the label. */
    static View labelled(Activity activity, String label) {
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.container);
        // Only direct children are searched, and the first TextView whose whole text equals the
        // label is returned; a label nested deeper is not found.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** JSON written with single quotes, for short inline replies. */
    static String json(String singleQuoted) {
        // Every single quote becomes a double quote, so {'a':'b'} becomes {"a":"b"}, and no value
        // can hold an apostrophe.
        return singleQuoted.replace('\'', '"');
    }


    /** A view of a window the activity added beside its own, such as a popup. */
    static View popupView(Activity activity, int id) {
        // Every root view known to the window manager shadow is searched; the activity's own decor
        // view is skipped, so only views in other windows, such as popups, match.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(id);
            if (view != null && root != activity.getWindow().getDecorView()) {
                return view;
            }
        }
        // assertTrue with false always throws here, so the null return below is never reached.
        assertTrue("no popup view " + activity.getResources().getResourceEntryName(id), false);
        return null;
    }

    /** Writes a small JPEG picture to the file. */
    static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        // A 40 by 20 bitmap filled with one opaque colour, written as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2B6CB0);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** The device's media store, holding these image files: every query answers their paths. */
    static void mediaStore(final String... paths) {
        // Registered under the 'media' authority, so resolver queries on MediaStore URIs reach
        // this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Whatever the projection, selection or order, each query returns the one DATA
                // column with one row per path, in the order given.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // Every URI reports image/jpeg. Writes change nothing: insert returns null, and
                // delete and update report 0 rows.
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
