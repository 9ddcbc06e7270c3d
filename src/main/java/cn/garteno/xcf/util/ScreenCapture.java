/*
 * Renders views to bitmaps, writes them to files and reads such files back. The files go under
 * AppConstants.externalXcfDir, in a sub-folder named by the "sp_voting_vcode" preference string.
 * The capture methods add up the children's heights, paint those children white, draw the
 * container onto a bitmap of that size, save it and return it. saveBitmap writes a given bitmap to
 * the same roadId path that captureListView uses. File errors are printed and swallowed, so the
 * bitmap is returned even when nothing was written.
 */
package cn.garteno.xcf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import app.constants.AppConstants;
import app.util.AndroidUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCapture {

    /**
     * 将压缩图转成Bitmap
     *
     * @param strPath 压缩图路径
     */
    public static Bitmap decodeBitmapFile(String strPath) {
        // Returns null for a missing file, for a file BitmapFactory cannot decode, or on any
        // exception.
        Bitmap bitmap = null;
        try {
            File file = new File(strPath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(strPath);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    public Bitmap captureListView(Context context, ListView listView, String roadId) {
        int headerHeights = 0;
        String strPicPath = AppConstants.externalXcfDir + AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "sp_voting_vcode") + "/" + roadId + ".jpg";
        // getChildCount covers only the rows the ListView currently has attached, so the height is
        // theirs, not that of the whole adapter. Each row gets a white background, which stays on
        // the view after the capture.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            headerHeights += view.getHeight();
            listView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); // 修改 listView 背景颜色
        }

        // createBitmap throws IllegalArgumentException when the width or the summed height is 0,
        // for example before layout or when there are no rows.
        Bitmap sharebitmap = Bitmap.createBitmap(listView.getWidth(), headerHeights, Config.ARGB_8888);// 获取listView实际高度
        Canvas canvas = new Canvas(sharebitmap);
        listView.draw(canvas);

        FileOutputStream fos = null;
        try {
            // Opening the file fails if the sub-folder does not exist, because nothing here
            // creates it; then only the stack trace is printed.
            fos = new FileOutputStream(strPicPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null != fos) {
            try {
                // PNG is lossless, so the quality value of 100 has no effect for this format.
                sharebitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sharebitmap;
    }


    /**
     * scrollView
     */
    public Bitmap captureScrollView(Context context, ScrollView scrollView) {
        int h = 0;
        String strPicPath = AppConstants.externalXcfDir + AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "sp_voting_vcode") + "/" + "screen_shot.jpeg";
        // A ScrollView holds a single direct child, so h is that child's full content height,
        // including the part scrolled out of view.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View view = scrollView.getChildAt(i);
            h += view.getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); // 修改 scrollView 子 View 背景颜色
        }

        Bitmap sharebitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Config.ARGB_8888);// 按scrollView实际高度创建
        Canvas canvas = new Canvas(sharebitmap);
        scrollView.draw(canvas);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strPicPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null != fos) {
            try {
                sharebitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sharebitmap;
    }

    public void saveBitmap(Context context, Bitmap bitmap, String roadId) {
        String iconFilePath = AppConstants.externalXcfDir + AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "sp_voting_vcode") + "/" + roadId + ".jpg";
        // Shows a toast and stops when external storage is not mounted. Otherwise it creates
        // missing parent folders and the file, then writes a JPEG at quality 100, replacing any
        // earlier file for the same roadId.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        FileOutputStream fos = null;
        File file = new File(iconFilePath);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);

            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
