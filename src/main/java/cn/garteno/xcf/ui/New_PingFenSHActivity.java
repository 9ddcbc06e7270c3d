/*
 * Shows a preview list of fixed rows in pinned sections and opens New_MessageActivity when the
 * submit button is tapped. onCreate sets up the header and calls onReset. onReset fills previewMap
 * and attaches a new CityListAdapter built from it.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.util.CityListAdapter;
import cn.garteno.xcf.util.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class New_PingFenSHActivity extends BaseActivity {
    private PinnedHeaderListView listView;
    private CityListAdapter adapter;

    public static int groupIndex;
    public static int childIndex;
    /**
     * Keyed by entries of CityListAdapter.SECTION_LETTERS; fillPreviewData puts each list in again
     * on every reset.
     */
    private HashMap<String, ArrayList<ValueHolder>> previewMap = new HashMap<String, ArrayList<ValueHolder>>();

    private TextView submitButton;

    /**
     * Builds five lists keyed by SECTION_LETTERS indices 0 to 4, so that list needs at least five
     * entries. Index 3 gets one "TYPE" row and every other index gets four identical rows. Putting
     * under the same keys replaces the old lists, so repeated resets do not add rows.
     */
    public void fillPreviewData() {
        ArrayList<ValueHolder> arrayA = new ArrayList<ValueHolder>();
        ArrayList<ValueHolder> arrayB = new ArrayList<ValueHolder>();
        ArrayList<ValueHolder> arrayC = new ArrayList<ValueHolder>();
        ArrayList<ValueHolder> arrayD = new ArrayList<ValueHolder>();
        ArrayList<ValueHolder> arrayE = new ArrayList<ValueHolder>();


        arrayB.add(new ValueHolder("TYPE"));
        arrayA.add(new ValueHolder("aaaaa"));
        arrayA.add(new ValueHolder("aaaaa"));
        arrayA.add(new ValueHolder("aaaaa"));
        arrayA.add(new ValueHolder("aaaaa"));
        arrayC.add(new ValueHolder("aaaaa"));
        arrayC.add(new ValueHolder("aaaaa"));
        arrayC.add(new ValueHolder("aaaaa"));
        arrayC.add(new ValueHolder("aaaaa"));
        arrayD.add(new ValueHolder("aaaaa"));
        arrayD.add(new ValueHolder("aaaaa"));
        arrayD.add(new ValueHolder("aaaaa"));
        arrayD.add(new ValueHolder("aaaaa"));
        arrayE.add(new ValueHolder("aaaaa"));
        arrayE.add(new ValueHolder("aaaaa"));
        arrayE.add(new ValueHolder("aaaaa"));
        arrayE.add(new ValueHolder("aaaaa"));

        previewMap.put(CityListAdapter.SECTION_LETTERS.get(3), arrayB);
        previewMap.put(CityListAdapter.SECTION_LETTERS.get(0), arrayA);
        previewMap.put(CityListAdapter.SECTION_LETTERS.get(1), arrayC);
        previewMap.put(CityListAdapter.SECTION_LETTERS.get(2), arrayD);
        previewMap.put(CityListAdapter.SECTION_LETTERS.get(4), arrayE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Submit only opens the next screen; nothing from the preview is passed along.
                startActivity(new Intent(this, New_MessageActivity.class));
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_pingfen_sh_ac);
        setHeaderTitle("预览结果");
        setHeaderIcons(R.drawable.btn_back, -1);
        onReset();
    }

    @Override
    public void onReset() {
        super.onReset();
        listView = (PinnedHeaderListView) findViewById(R.id.lv_list);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        fillPreviewData();
        adapter = new CityListAdapter(this, previewMap);
        listView.setAdapter(adapter);
    }

}
