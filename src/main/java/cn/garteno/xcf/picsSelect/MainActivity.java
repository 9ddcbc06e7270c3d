/*
 * Shows the device's images in a grid and lets the user pick some for the caller. onCreate sets up
 * the header and grid, then loads paths from MediaStore either at once or after the storage
 * permission is granted. imagePaths and selected are shared with PicturesAdapter, which draws each
 * cell from them. Each tap toggles a path in selected, and the header's done button returns that
 * list.
 */
package cn.garteno.xcf.picsSelect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks 1 to 4 photos from the device's images. "完成" answers the caller with result code 222
 * and the picked paths, in the order picked, as the extra "urls" (a SelectedPictures).
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Callers must check for 222, not RESULT_OK, when they receive the result.
     */
    private static final int RESULT_PICTURES = 222;
    /**
     * This cap is checked before each new pick in onItemClick and shown in the done button's
     * counter.
     */
    private static final int MAX_PICTURES = 4;
    private static final int REQUEST_READ_IMAGES = 1;

    /**
     * Grid positions index this list directly, both in the adapter and in onItemClick.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * List order is pick order, which both the cell badges and the returned extra keep.
     */
    private SelectedPictures selected = new SelectedPictures();
    private PicturesAdapter adapter;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_pics_select_main);
        setHeaderTitle("选择图片");
        setHeader(R.drawable.btn_back, "完成");
        // The header's right-hand text acts as the done button; onClick recognises it by this id.
        doneView = (TextView) findViewById(R.id.header_right_tv);
        doneView.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.gridView1);
        adapter = new PicturesAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImagePaths();
        } else {
            // The grid stays empty until onRequestPermissionsResult loads it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            // An empty result, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImagePaths();
            } else {
                showToast("没有读取图片的权限");
            }
        }
    }

    /**
     * The device's images, newest first.
     */
    private void loadImagePaths() {
        imagePaths.clear();
        // DATA holds each image's file path, which ImageLoader decodes directly.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = imagePaths.get(position);
        // Tapping a picked photo unpicks it and later picks move up: with A, B and C picked,
        // unpicking A makes B 1 and C 2.
        if (selected.urls.contains(path)) {
            selected.urls.remove(path);
        } else if (selected.urls.size() >= MAX_PICTURES) {
            showToast("最多只能选择" + MAX_PICTURES + "张图片");
            return;
        } else {
            selected.urls.add(path);
        }
        // For example, two picks read "完成(2/4)", and none restores the plain label.
        doneView.setText(selected.urls.isEmpty() ? "完成" : "完成(" + selected.urls.size() + "/" + MAX_PICTURES + ")");
        // Redraws the visible cells so their order badges match the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_right_tv) {
            // With nothing picked the screen stays open instead of returning an empty result.
            if (selected.urls.isEmpty()) {
                showToast("请选择图片");
                return;
            }
            Intent data = new Intent();
            data.putExtra("urls", selected);
            setResult(RESULT_PICTURES, data);
            finish();
            return;
        }
        // Clicks on other ids go on to BaseActivity's own handling.
        super.onClick(v);
    }

    private class PicturesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public String getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so every view below must be set again for the new position.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.lv_pics_select_item, parent, false);
            ImageView pic = (ImageView) view.findViewById(R.id.pic);
            TextView order = (TextView) view.findViewById(R.id.tv_order);
            String path = imagePaths.get(position);
            // The thread count and LIFO order only take effect when the loader is first created.
            // The loader tags pic with the path, so a recycled cell shows only its latest image.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, pic);
            // A picked photo shows its place in the order.
            int index = selected.urls.indexOf(path);
            // indexOf gives -1 for an unpicked photo, which hides the badge; index 0 shows "1".
            order.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            order.setText((index + 1) + "");
            return view;
        }
    }
}
