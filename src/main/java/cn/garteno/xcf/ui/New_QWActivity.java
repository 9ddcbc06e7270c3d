/*
 * Shows a full-text screen: the header reads "全文" with the intent's "title" as left text, and
 * onReset puts the intent's "content" string into the text view.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;

public class New_QWActivity extends BaseActivity {

    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_qw_ac);
        setHeaderTitle("全文");
        setHeaderWithLeftText(R.drawable.btn_back, -1,
                getIntent().getStringExtra("title"));
        // onReset looks up tv_qw, so it runs only after addBodyView has inflated the layout.
        onReset();
    }

    @Override
    public void onReset() {
        super.onReset();
        contentView = (TextView) findViewById(R.id.tv_qw);
        contentView.setText(getIntent().getStringExtra("content"));
    }
}
