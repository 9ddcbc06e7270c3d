/*
 * Shows the explanation page for a voting activity and makes the user tick every agreement item
 * before entering its questionnaire. On creation it reads the activity id and a VotingDetailBean
 * from the intent, requests the ad list (request 1) and disables the confirm button. Each resume
 * reloads the explanation URL into the web view. When ads come back, a dialog pages through them
 * every 3 seconds; reaching the last page or tapping skip closes it and builds the agreement list,
 * which is built at once when there are no ads. Confirm sends a read status (request 2), retried
 * by a timer on error, then opens the question list and finishes.
 */
package cn.garteno.xcf.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ImagePagerAdapter;
import app.adapter.AgreementAdapter;

import app.http.RequestHelper;
import app.request.config.Request;
import app.util.AndroidUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.GGEntity;
import cn.garteno.xcf.entity.GGListEntity;
import cn.garteno.xcf.entity.VotingDetailBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.business.view.MyWebView;
import com.valvivia.framework.http.annotation.RequestCallback;

import org.jsoup.nodes.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class New_PxSmActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Taken from the intent extra "id" and forwarded unchanged to the question list.
     */
    int activityId;
    VotingDetailBean votingDetail;
    private List<VotingDetailBean.AgreeMatterBean> agreeMatters;
    private ListView agreementListView;
    private MyWebView webView;
    private TextView confirmView;

    private AgreementAdapter agreementAdapter;
    private boolean isBusy;
    /**
     * Retry timer set by onError and cleared on success or when it finishes; while it is non-null,
     * later errors start no new timer.
     */
    private CountDownTimer countDownTimer;

    //--------------------广告滚动使用------------start--------------------
    Dialog adDialog;
    /**
     * Collects ads from every non-empty ad response; imageUrls is rebuilt from the whole list each
     * time.
     */
    private ArrayList<GGEntity> ggEntities = new ArrayList<>();
    String[] imageUrls;
    private ViewPager adPager;
    private LinearLayout indicatorLayout;
    /**
     * Runs autoScrollTask on a delay; the skip button removes the pending task from it.
     */
    private Handler handler = new Handler();
    //--------------------广告滚动使用------------end--------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_pxsm_ac);
        // The extras bundle and the "votingDetail" extra are dereferenced without checks, so both
        // must be present.
        activityId = getIntent().getExtras().getInt("id");
        votingDetail = (VotingDetailBean) getIntent().getSerializableExtra("votingDetail");
        agreeMatters = votingDetail.getAgreeMatterList();

        //调用广告查询接口
        loadGGList();

        onReset();
    }

    @Override
    protected void onResume() {
        // The boolean argument is ignored by loadDetailPage, so the page reloads on every resume.
        loadDetailPage(false);
        super.onResume();
    }

    @Override
    public void onReset() {
        super.onReset();
        setHeaderTitle("评选说明");
        setHeaderIcons(R.drawable.btn_back,
                -1);
        webView = (MyWebView) findViewById(R.id.wb);
        confirmView = (TextView) findViewById(R.id.tv_wyyd);
        confirmView.setOnClickListener(this);
        // Confirm stays disabled until updateAgreementView finds no items or every item is ticked.
        confirmView.setEnabled(false);
        updateButtonBackground(false);
        // A zero colour plus zero alpha makes the web view transparent over the layout behind it.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
            case R.id.linearLayout_left:
            case R.id.header_left_tv:
                // Finishes only when the web view's handleBackKey returns false; otherwise the
                // back tap is left to the web view.
                if (!webView.handleBackKey(KeyEvent.KEYCODE_BACK)) {
                    finish();
                    super.onClick(v);
                }
                break;
            case R.id.tv_wyyd:
                // The upload is fired without waiting for its result; the question list opens and
                // this screen finishes straight after.
                uploadAgreeMatterStatus();
                openQuestionList();
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Starts at most one retry timer of 100 s with a 30 s interval: the first tick, with about 100
     * s left, is skipped by the 80 s check, and ticks near 70, 40 and 10 s left re-send the read
     * status.
     */
    @RequestCallback(action = "onError")
    public void onError(int requestId, String errMsg) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(100 * 1000, 30 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished / 1000 > 80) return;
                    uploadAgreeMatterStatus();
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later error start a fresh timer.
                    countDownTimer = null;
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Request 2 is the read-status upload; a success stops any pending retries.
     */
    @RequestCallback(requestId = 2)
    public void onPostExecuteForUploadAgreeMatterStatus(XcfResponse xcfResponse) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts one for the ViewStub header added in updateAgreementView; a tap on the first
        // item arrives as position 1 and maps to index 0.
        position = position - 1;
        VotingDetailBean.AgreeMatterBean agreeMatter = agreeMatters.get(position);
        agreeMatter.setSelected(!agreeMatter.isSelected());

        // Stays true only if every item is selected, so unticking any item disables confirm again.
        boolean hasFinishRead = true;
        for (VotingDetailBean.AgreeMatterBean bean : agreeMatters) {
            if (!bean.isSelected() && hasFinishRead) {
                hasFinishRead = false;
            }
        }
        agreementAdapter.notifyDataSetChanged();
        confirmView.setEnabled(hasFinishRead);
        updateButtonBackground(hasFinishRead);
    }

    private void openQuestionList() {
        // Passes the activity id and the questionnaire id, detail and title from votingDetail to
        // QuestionListActivity.
        bundle = new Bundle();
        bundle.putInt("id", activityId);
        bundle.putInt("qnId", votingDetail.getQnId());
        bundle.putString("detail", votingDetail.getQnDetail());
        bundle.putString("title", votingDetail.getTitle());
        startActivityWithBundle(QuestionListActivity.class, bundle);
        finish();
    }

    /**
     * 加载问卷信息
     */
    private void loadDetailPage(boolean... isShowProgress) {
        String sp_font = AndroidUtils.getSharedPreferenceString(this,getPackageName(),"sp_font");
        // Font size comes from the "sp_font" preference and defaults to 20 when empty; a
        // non-numeric value makes parseInt throw.
        int size = TextUtils.isEmpty(sp_font)?20: Integer.parseInt(sp_font);

        // With size 20, a 1080 px wide screen and qnId 7, this appends
        // "&type=vote_note&size=20&screenSize=1080&id=7"; the suffix begins with & and not ?, and
        // id carries the questionnaire id.
        String url = String.format("%s&type=%s&size=%d&screenSize=%d&id=%d", ApiUrls.PhoneUrls.contentByIdPhoneUrl, "vote_note", size, AndroidUtils.getScreenWidth(this),
                votingDetail.getQnId());
        webView.loadUrl(url);
    }

    /**
     * 上传是否进入了问卷页面
     */
    private void uploadAgreeMatterStatus() {
        Map<String, String> params = new HashMap<>();
        // Values are turned into strings by prefixing ""; actid carries votingDetail's own id, not
        // activityId.
        params.put("userid", "" + App.getUserBean().getUserId());
        params.put("qnid", "" + votingDetail.getQnId());
        params.put("actid", "" + votingDetail.getId());
        Request.registerString(ApiUrls.PhoneUrls.agreeMatterReadUrl);
        // Request id 2 routes success to onPostExecuteForUploadAgreeMatterStatus.
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.agreeMatterReadUrl, this, params, XcfResponse.class, 2, false);
    }

    /**
     * 获取广告列表
     */
    private void loadGGList() {
        Map<String, String> params = new HashMap<>();
        params.put("questionnaireId", "" + votingDetail.getQnId());
        // Request id 1 routes the result to onPostExecuteForGGList.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.advertisementUrl, this,
                params, GGListEntity.class,
                1);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForGGList(GGListEntity ggListEntity) {
        List<GGEntity> data = ggListEntity.getData();
        // An empty or missing list goes straight to the agreement list. Any other result appends to
        // ggEntities, which is never cleared, so earlier entries stay.
        if (data==null||data.size()==0) {//如果广告都是空的，则直接调用
            updateAgreementView();
        } else {
            if (data!=null&&data.size()>0) {//缓存广告数据
                for (GGEntity entity : data) {
                    ggEntities.add(entity);
                }
            }
            //添加图片路径
            imageUrls = new String[ggEntities.size()];
            for (int i = 0; i < ggEntities.size(); i++) {
                imageUrls[i] = ggEntities.get(i).imageUrl;
            }

            if (imageUrls.length > 0) {//展示广告
                showAdDialog();
            }
        }
    }

    /**
     * Needs indicatorLayout and adPager assigned and a non-empty imageUrls, because child 0 is
     * selected without a check.
     */
    private void setupAdPager(String[] imageUrls) {
        for (int i = 0; i < imageUrls.length; i++) {
            LinearLayout indicatorPoint = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorPoint.setBackgroundResource(R.drawable.dot_item_with_view_pager);

            // Margins are raw pixels, not dp.
            layoutParams.setMargins(5, 5, 5, 5);
            indicatorPoint.setLayoutParams(layoutParams);
            indicatorLayout.addView(indicatorPoint, layoutParams);
        }

        indicatorLayout.getChildAt(0).setSelected(true);

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrls);
        adPager.setAdapter(adapter);
        // The first page advance happens 3 s after setup.
        handler.postDelayed(autoScrollTask, 3000); // 3秒后开始自动滚动
    }


    /**
     * Advances one page every 3 s. With 3 ads the pager moves 0 to 1 at 3 s and 1 to 2 at 6 s; at
     * 9 s nextItem 3 equals count 3, so the dialog closes and the list is built.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            int currentItem = adPager.getCurrentItem();
            int nextItem = currentItem + 1;

            // 检查是否是最后一页，如果是则关闭广告
            if (adPager.getAdapter() != null) {
                if(nextItem== adPager.getAdapter().getCount()) {
                    adDialog.dismiss();
                    updateAgreementView();
                } else {
                    adPager.setCurrentItem(nextItem, true);
                    // 重新发送延迟任务
                    handler.postDelayed(autoScrollTask, 3000);
                }
            }
        }
    };

    //更新评选列表
    private void updateAgreementView() {
        // With items present, confirm is disabled until all are ticked; with none, confirm is
        // enabled and any list is hidden.
        if (agreeMatters != null && agreeMatters.size() > 0) {
            confirmView.setEnabled(false);
            updateButtonBackground(false);
            agreementListView = (ListView) bodyContainer.findViewById(R.id.lv_agreement_show);
            agreementListView.setVisibility(View.VISIBLE);
            // The empty ViewStub header shifts item positions by one, which onItemClick undoes.
            agreementListView.addHeaderView(new ViewStub(this));
            agreementAdapter = new AgreementAdapter(this, agreeMatters);
            agreementListView.setAdapter(agreementAdapter);
            agreementListView.setOnItemClickListener(this);
            //当选项太多的时候，固定listview高度
            if (agreeMatters.size() > 5) {
                // Caps the height at five rows of 36 dp plus five dividers; density 2 and a 1 px
                // divider give 2*36*5+5 = 365 px.
                float density = getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams lp = agreementListView.getLayoutParams();
                lp.height = (int) (density * 36 * 5
                        + agreementListView.getDividerHeight() * 5);
                agreementListView.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = agreementListView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                agreementListView.setLayoutParams(lp);
            }
        } else {
            confirmView.setEnabled(true);
            if (agreementListView != null) {
                agreementListView.setVisibility(View.GONE);
            }
            updateButtonBackground(true);
        }
    }

    //更新确定按钮背景
    private void updateButtonBackground(boolean state) {
        // setBackground exists from API 16 (Jelly Bean), and older versions use
        // setBackgroundDrawable; true shows blue_round_bg and false plain gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            confirmView.setBackground(state ?
                    getResources().getDrawable(R.drawable.blue_round_bg)
                    : new ColorDrawable(Color.GRAY));
        } else {
            confirmView.setBackgroundDrawable(state ?
                    getResources().getDrawable(R.drawable.blue_round_bg)
                    : new ColorDrawable(Color.GRAY));
        }

    }

    /**
     * Clears the inline style of every img, injects CSS that scales images to full width, shows
     * the web view and loads the result as UTF-8 HTML with no base URL.
     */
    public static void loadHtmlContent(WebView webView, String content) {
        Document doc = org.jsoup.Jsoup.parse(content);
        org.jsoup.select.Elements elements = doc.select("img");
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).attr("style", "");
        }

        webView.setVisibility(View.VISIBLE);
        doc.head().append("<style type=\"text/css\">img{ width:100%; height:auto; }</style>");
        content = doc.html();
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    /**
     * Builds a centred, untitled dialog that ignores outside touches; indicatorLayout must be
     * assigned before setupAdPager, which adds the dots to it.
     */
    public void showAdDialog() {
        adDialog = new Dialog(this,R.style.MyDialog2);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.new_gg_ac, null);
        adPager = (ViewPager) view.findViewById(R.id.vp_ads);
        TextView skipText = (TextView) view.findViewById(R.id.tv_tg);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the pending task stops auto-scroll from later reaching the last page
                // and building the list a second time.
                handler.removeCallbacks(autoScrollTask);
                adDialog.dismiss();
                updateAgreementView();
            }
        });

        // 初始化指示器
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_vp_indicator);

        // 设置ViewPager页面选择监听器，更新指示器状态
        adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // There is one dot per page, so dot i is marked only when i is the selected page.
                for (int i = 0;
                     i < adPager.getAdapter().getCount(); i++) {
                    indicatorLayout.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 初始化ViewPager
        setupAdPager(imageUrls);

        adDialog.setContentView(view);
        adDialog.setTitle(null);
        adDialog.show();
    }

}
