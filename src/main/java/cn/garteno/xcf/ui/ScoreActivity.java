/*
 * Fetches the list of score rules and lays them out two per row in the container, with a 1dp
 * divider after each row. onCreate finds the container before sending request 1, and its callback
 * stores the list and renders it.
 */
package cn.garteno.xcf.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AndroidUtils;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ScoreBean;
import cn.garteno.xcf.entity.ScoreBean.Score;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls.ScoreUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreActivity extends BaseActivity {

    private ViewGroup container;
    List<Score> scores;

    private void loadScores(boolean showLoading) {
        Map<String, Object> params = new HashMap<String, Object>();
        // No parameters are sent, and the reply goes to request 1's callback.
        RequestHelper.getEncrypted(ScoreUrls.scoreUrl, this, params, ScoreBean.class, 1,showLoading);
    }

    private void renderScores() {
        // A null or empty list returns before removeAllViews, so anything already shown stays.
        if (scores == null || scores.size() <= 0) {
            return;
        }
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Row i shows scores 2i and 2i+1. For example, with 5 scores, row 2 reads index 4 and
        // hides its right column, since 5 is not above 5.
        for (int i = 0; i < getPageCount(scores, 2); i++) {
            View view = inflater.inflate(R.layout.lv_score, null);

            TextView tvTitleLeft = (TextView) view.findViewById(R.id.tv_title_left);
            TextView tvTitleRight = (TextView) view.findViewById(R.id.tv_title_right);
            TextView tvScoreLeft = (TextView) view.findViewById(R.id.tv_score_left);
            TextView tvScoreRight = (TextView) view.findViewById(R.id.tv_score_right);

            Score leftScore = scores.get(i * 2);
            tvTitleLeft.setText(leftScore.getName());
            // Each value is shown with a leading plus sign.
            tvScoreLeft.setText("+" + leftScore.getScore());
            if (scores.size() > (i * 2 + 1)) {
                Score rightScore = scores.get(i * 2 + 1);
                tvTitleRight.setText(rightScore.getName());
                tvScoreRight.setText("+" + rightScore.getScore());
            } else {
                // INVISIBLE, unlike GONE, keeps these views' space in the row layout.
                tvTitleRight.setVisibility(View.INVISIBLE);
                tvScoreRight.setVisibility(View.INVISIBLE);
            }
            container.addView(view);
            View divider = new View(ScoreActivity.this);
            // The divider's height is 1dp converted to pixels for the screen density.
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(this, 1.0F)));
            divider.setBackgroundColor(Color.parseColor("#e8e8e8"));
            container.addView(divider);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_score);
        container = (ViewGroup) findViewById(R.id.container);
        setHeaderTitle("积分说明");
        setHeaderIcons(R.drawable.btn_back,-1);
        loadScores(true);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForScore(ScoreBean resp) {
        scores = resp.getData();
        renderScores();
    }
}
