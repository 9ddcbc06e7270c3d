/*
 * Shows honours grouped by year from the serializable "list" extra, a list of HonorList objects
 * each holding a year and its HonorBeans. onCreate sets up the body and header, then calls
 * onRefresh, which rebuilds every section from the extra.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.HonorBean;
import cn.garteno.xcf.entity.HonorList;
import cn.garteno.xcf.interfaces.BaseActivity;

import app.util.AndroidUtils;

import java.util.List;

public class HonorActivity extends BaseActivity{

    /**
     * The outer layout; it gets one inflated section per year, and the LinearLayout params cast
     * below relies on it being a LinearLayout.
     */
    private ViewGroup container;

    @Override
    public void onRefresh() {
        super.onRefresh();
        if(getIntent().getExtras()!=null){
            /**
             * 荣誉列表对象
             */
            @SuppressWarnings("unchecked")
            List<HonorList> list = (List<HonorList>) getIntent().getExtras().getSerializable("list");
            // Cleared first so calling onRefresh again does not duplicate sections; a null or
            // empty list leaves the screen empty.
            container.removeAllViews();
            if(list!=null && list.size()>0){
                LayoutInflater inflater = LayoutInflater.from(this);
                for(int i=0;i<list.size();i++){
                    HonorList honorList = list.get(i);
                    // Inflated with no parent, so layout params exist only after addView, which is
                    // why the margin is set after adding.
                    ViewGroup v = (ViewGroup) inflater.inflate(R.layout.lv_honor, null);
                    ViewGroup innerContainer = (ViewGroup) v.findViewById(R.id.container);
                    innerContainer.removeAllViews();
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                    tvTitle.setText(honorList.getYear());
                    for(HonorBean  honorBean :honorList.getHonors()){
                        View inner = inflater.inflate(R.layout.lv_honor_item, null);
                        TextView innerTitle = (TextView) inner.findViewById(R.id.tv_title);
                        innerTitle.setText(honorBean.gethName());
                        innerContainer.addView(inner);
                    }
                    container.addView(v);
                    // Each section after the first gets a 12 dp top margin, so the first stays
                    // flush.
                    if (i > 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                        lp.topMargin = (AndroidUtils.dpToPx(this, 12.0F));
                        v.setLayoutParams(lp);
                    }

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_honor);
        container = (ViewGroup) findViewById(R.id.container);
        setHeaderTitle("荣誉");
        setHeaderIcons(R.drawable.btn_back, -1);
        // Called directly to fill the screen on creation.
        onRefresh();
    }

}
