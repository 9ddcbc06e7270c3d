/*
 * Renders feed posts as rows with an author, avatar, content text, and a full-text link once the
 * text runs past 12 lines. Type 4 posts add a picture strip, a like list and a slide-in panel;
 * other types use a share bar and a second panel. Taps on avatars, names, pictures, the share bar,
 * comment rows and the reply view all go to the single itemClickListener given by the caller. The
 * views carry ids and tags so that listener can tell what was tapped. Which panel is open lives in
 * each bean's isSelect flag plus the adapter-wide singleSelect toggle. The panel icon, the row
 * touch and getView work together through notifyDataSetChanged.
 */
package app.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.CircleBean;
import cn.garteno.xcf.entity.commt;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.ui.New_QWActivity;
import cn.garteno.xcf.util.PrefsHelper;
import app.util.AndroidUtils;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseAdapter {
    private static final String TAG = "New_CommonAbsAdapter";
    /**
     * Raw screen X of the last touch on a comment row. Each comment row's touch listener writes
     * it, and it is public so code outside the adapter can read it.
     */
    public int lastTouchX = 0;
    /**
     * Toggle for the panel icon. True means the next icon tap opens that post's panel; false means
     * the next tap closes all panels. A touch that reaches any row sets it back to true.
     */
    public boolean singleSelect = true;
    LayoutInflater inflater;
    /**
     * Puts the trimmed text on the clipboard through the older android.text ClipboardManager, e.g.
     * "  hi \n" is copied as "hi".
     */
    public static void copyText(String text, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text.trim());
    }

    public List<CircleBean> items = new ArrayList<CircleBean>();
    Context context;
    View.OnClickListener itemClickListener;

    /**
     * Replaces the list by reference and redraws at once; a null list makes getCount return 0.
     */
    public void setItems(List<CircleBean> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    /**
     * Shows a dialog with one entry. Picking it (index 0) copies the view's text as it is at that
     * moment and shows a toast. A tap outside the dialog does not dismiss it; the cancel button
     * does.
     */
    public Dialog showCopyDialog(final TextView contentView) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setNegativeButton("取消", null)
                .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                CircleAdapter.copyText(contentView.getText().toString(), context);
                                Toast.makeText(context, "文本已复制到粘贴板", 2000).show();
                                break;
                        }

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public CircleAdapter(Context context, List<CircleBean> items, View.OnClickListener itemClickListener) {
        super();
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be attached before data arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // The tag holds the row root view itself, so a recycled row reads back the same view.
        // Child views are therefore found again on every bind rather than cached.
        View rowRootView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_moments, null);
            rowRootView = convertView;
            convertView.setTag(rowRootView);

        } else {
            convertView = (View) convertView.getTag();
            rowRootView = convertView;
        }
        // circle and position are final, so the listeners created below capture this row's bean
        // and index.
        final CircleBean circle = items.get(position);

        final TextView tv_delete = ((TextView) convertView.findViewById(R.id.tv_delete));
        final TextView tv_qw = ((TextView) convertView.findViewById(R.id.tv_qw));
        ImageView iv_tc = (ImageView) convertView.findViewById(R.id.iv_tc);
        RelativeLayout rl_iv_tc = (RelativeLayout) convertView.findViewById(R.id.rl_iv_tc);
        final LinearLayout ll_tc = (LinearLayout) convertView.findViewById(R.id.ll_tc);
        final LinearLayout ll_tc2 = (LinearLayout) convertView.findViewById(R.id.ll_tc2);
        final LinearLayout ll_dianzan = (LinearLayout) convertView.findViewById(R.id.ll_dianzan);
        TextView tv_dianzan = (TextView) convertView.findViewById(R.id.tv_dianzan);
        TextView tv_sc = (TextView) convertView.findViewById(R.id.tv_sc);
        TextView tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
        TextView tv_pl = (TextView) convertView.findViewById(R.id.tv_pl);
        TextView tv_pl2 = (TextView) convertView.findViewById(R.id.tv_pl2);
//阅读全文
        tv_qw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-text screen with the whole content. A saved buyType of "1" or "2"
                // picks one title; any other value, including a missing one, picks the other.
                Intent intent = new Intent();
                intent.setClass(context, New_QWActivity.class);
                intent.putExtra("content", circle.getContent());
                if ("1".equals(PrefsHelper.getStringWithDefault("buyType", ""))
                        || "2".equals(PrefsHelper.getStringWithDefault("buyType", ""))) {
                    intent.putExtra("title", "投研圈");

                } else {
                    intent.putExtra("title", "好友圈");

                }
                context.startActivity(intent);
            }
        });


        // Delete shows only for the signed-in user's own posts. INVISIBLE rather than GONE keeps
        // the row layout the same for other users' posts.
        if (circle.getUserid() == App.getUserBean().getUserId()) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
        }
        // Type 4 posts use ll_tc and other types use ll_tc2. While the bean is selected, the
        // matching panel animates in and the other is hidden; otherwise both are hidden. The
        // animation runs again on every redraw while the bean stays selected.
        if (circle.getType() == 4) {
            if (!circle.isSelect) {
                ll_tc.setVisibility(View.INVISIBLE);
                ll_tc2.setVisibility(View.INVISIBLE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_in3);
                ll_tc.startAnimation(animation);
                ll_tc.setVisibility(View.VISIBLE);
                ll_tc2.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!circle.isSelect) {
                ll_tc.setVisibility(View.INVISIBLE);
                ll_tc2.setVisibility(View.INVISIBLE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_in3);
                ll_tc2.startAnimation(animation);
                ll_tc2.setVisibility(View.VISIBLE);
                ll_tc.setVisibility(View.INVISIBLE);
            }
        }
        rl_iv_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With singleSelect true, every flag is cleared and only this post is selected;
                // with it false, every flag is just cleared. The toggle then flips. Example:
                // tapping row 2 opens row 2 and sets the toggle false; tapping row 5 then closes
                // everything and sets it true; tapping row 5 again opens row 5.
                if(singleSelect){
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).isSelect = false;
                    }
                    items.get(position).isSelect = true;
                    notifyDataSetChanged();
                }else{
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).isSelect = false;
                    }
                    notifyDataSetChanged();
                }
                singleSelect =!singleSelect;

            }
        });
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // A touch that reaches the row clears every panel and resets the toggle. Returning
                // false lets the touch go on to normal click handling.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelect = false;
                }
                singleSelect =true;
                notifyDataSetChanged();
                return false;
            }
        });

        if (circle.getType() == 4) {
            // Likes show only for type 4 posts with at least one entry. Each name gets a trailing
            // comma and the text is cut at the last comma, so "A,B," becomes "A,B".
            if (circle.praiseList == null || circle.praiseList.size() < 1) {
                ll_dianzan.setVisibility(View.GONE);
            } else {
                ll_dianzan.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < circle.praiseList.size(); j++) {
                    sb.append(circle.praiseList.get(j).commentUserName + ",");
                }
                String show = sb.substring(0, sb.lastIndexOf(",")).toString();
                tv_dianzan.setText(show);

            }
        } else {
            ll_dianzan.setVisibility(View.GONE);
        }


        ImageView headView = (ImageView) convertView.findViewById(R.id.header);
        TextView authorView = (TextView) convertView.findViewById(R.id.tv_author);
        final TextView tv_content = ((TextView) convertView.findViewById(R.id.tv_content));
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false does not report the long press as handled.
                showCopyDialog(tv_content);
                return false;
            }
        });
        TextView shareView = (TextView) convertView.findViewById(R.id.tv_share);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_date);
        ViewGroup picsView = (ViewGroup) convertView.findViewById(R.id.pics);

        ViewGroup shareBar = (ViewGroup) convertView.findViewById(R.id.shareBar);

        {// 昵称，内容，等设置

            authorView.setText(circle.getReleaseName());
            int type = circle.getType();
            tv_content.setText(circle.getContent());
            // The line count is only known after layout, so the check is posted to the view's
            // queue. More than 12 lines caps the text at 12 and shows the full-text link;
            // otherwise the link is hidden.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tv_content.getLineCount();
                    if (lineCount > 12) {
                        tv_content.setMaxLines(12);
                        tv_qw.setVisibility(View.VISIBLE);
                    } else {
                        tv_qw.setVisibility(View.GONE);
                    }
                }
            });
            shareView.setVisibility((circle.getType() == 4) ? View.GONE : View.VISIBLE);
            dateView.setText(circle.getTime());

            if (!TextUtils.isEmpty(circle.getUserimage())) {
                ImageLoader.display(context, headView, circle.getUserimage());
            } else {
                headView.setImageResource(R.drawable.header);
            }

            // The name and the avatar both carry the poster's user id under the header_or_nickname
            // key, for the shared listener.
            authorView.setTag(R.id.header_or_nickname, circle.getUserid());
            authorView.setOnClickListener(itemClickListener);

            headView.setTag(R.id.header_or_nickname, circle.getUserid());
            headView.setOnClickListener(itemClickListener);
            // Type 4 shows the picture strip and hides the share bar; other types do the reverse.
            // For type 4 the strip is hidden again below when there is no image path.
            picsView.setVisibility((circle.getType() == 4) ? View.VISIBLE : View.GONE);
            shareBar.setVisibility(circle.getType() == 4 ? View.GONE : View.VISIBLE);
            if (circle.getType() == 4) {
                String path = circle.getSmallImg();
                picsView.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
                // 先加载imageview
                if (picsView.getChildCount() == 0) {
                    // Four 50dp square image slots are created once per row view, each after the
                    // first with a 5dp left gap. Recycled rows keep these slots, so later binds
                    // only refill them.
                    int w = AndroidUtils.dpToPx(context, 50);
                    int h = w;
                    int gap = AndroidUtils.dpToPx(context, 5);
                    int len = 4;
                    for (int slot = 0; slot < len; slot++) {
                        ImageView imageView = new ImageView(context);
                        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                        if (slot > 0) {
                            lp.setMargins(gap, 0, 0, 0);
                        }
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        picsView.addView(imageView);
                    }
                }
                if (!TextUtils.isEmpty(path)) {

                    // The path holds image URLs joined by '-'. Each of the first four fills a
                    // slot, e.g. "a-b" fills slots 0 and 1 and makes slots 2 and 3 INVISIBLE so
                    // the strip keeps its spacing. URLs past the fourth are not shown.
                    String[] imgPaths = path.split("-");
                    int count = 4;
                    for (int i = 0; i < count; i++) {
                        ImageView imageView = (ImageView) picsView
                                .getChildAt(i);
                        imageView.setVisibility(imgPaths.length > i ? View.VISIBLE : View.INVISIBLE);
                        if (imgPaths.length > i) {
                            ImageLoader.display(context, imageView, imgPaths[i]);

                            // Each shown picture carries id 23 and its URL as tag when it reaches
                            // the shared listener.
                            imageView.setId(23);
                            imageView.setTag(imgPaths[i]);
                            imageView.setOnClickListener(itemClickListener);
                        }

                    }
                }
            } else {

                ImageView shareBarPic = (ImageView) convertView.findViewById(R.id.shareBar_pic);
                TextView barTitle = (TextView) convertView.findViewById(R.id.shareBar_title);

                // For non-type-4 posts the share bar carries the whole bean as tag. Its thumbnail
                // is cleared when there is no image, so a recycled row does not show the previous
                // post's picture.
                shareBar.setTag(circle);
                shareBar.setOnClickListener(itemClickListener);
                barTitle.setText(circle.getTitle());
                if (!TextUtils.isEmpty(circle.getSmallImg())) {
                    ImageLoader.display(context, shareBarPic, circle.getSmallImg());
                } else {
                    shareBarPic.setImageDrawable(null);
                }
            }
            // A post with both a link title and a link URL forces the share bar visible, even for
            // type 4. It shows the link title and a fixed drawable, with the same bean tag and
            // listener.
            if (!TextUtils.isEmpty(circle.linkTitle) && !TextUtils.isEmpty(circle.linkUrl)) {
                shareBar.setVisibility(View.VISIBLE);
                ImageView shareBarPic = (ImageView) convertView.findViewById(R.id.shareBar_pic);
                TextView barTitle = (TextView) convertView.findViewById(R.id.shareBar_title);

                shareBar.setTag(circle);
                shareBar.setOnClickListener(itemClickListener);
                barTitle.setText(circle.linkTitle);
                shareBarPic.setImageResource(R.drawable.wl);

            }

        }


        ViewGroup container = (ViewGroup) convertView
                .findViewById(R.id.container);
        // Comment rows are rebuilt on every bind. Emptying the container first stops a recycled
        // row from stacking the previous post's comments.
        container.removeAllViews();
        List<commt> commts = circle.getCommt();
        for (int i = 0; i < commts.size(); i++) {

            View subView = inflater.inflate(R.layout.layout_circle_additional_comment, null);

            // Each comment row is full width with a 2dp top gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = AndroidUtils.dpToPx(context, 2);
            subView.setLayoutParams(lp);

            RelativeLayout rl_h = (RelativeLayout) subView.findViewById(R.id.rl_h);
            TextView subAuthorView = (TextView) subView.findViewById(R.id.tv_sub_author);
            TextView subContentView = (TextView) subView.findViewById(R.id.tv_sub_content);
            TextView subReplyView = (TextView) subView.findViewById(R.id.tv_sub_reply);
            TextView tv_sub_author1 = (TextView) subView.findViewById(R.id.tv_sub_author1);

            TextView tv_sub_author2 = (TextView) subView.findViewById(R.id.tv_sub_author2);
            TextView tv_sub_content2 = (TextView) subView.findViewById(R.id.tv_sub_content2);
            TextView tv_sub_reply2 = (TextView) subView.findViewById(R.id.tv_sub_reply2);
            TextView tv_sub_author12 = (TextView) subView.findViewById(R.id.tv_sub_author12);
            LinearLayout ll_v = (LinearLayout) subView.findViewById(R.id.ll_v);
            AndroidUtils.setBoldText(subAuthorView);
            AndroidUtils.setBoldText(subAuthorView);
            AndroidUtils.setBoldText(tv_sub_author2);
            final commt subCircle = commts.get(i);
            // The comment bean takes the post's type here and the post's ids below, so the
            // listener handling a comment tap knows which post it belongs to.
            subCircle.setType(circle.getType());
            // The author tag uses huserid, falling back to userid when huserid is 0.
            subAuthorView.setTag(R.id.header_or_nickname, subCircle.getHuserid() == 0 ? subCircle.getUserid() : subCircle.getHuserid());
            subAuthorView.setOnClickListener(itemClickListener);
            tv_sub_author2.setTag(R.id.header_or_nickname, subCircle.getHuserid() == 0 ? subCircle.getUserid() : subCircle.getHuserid());
            tv_sub_author2.setOnClickListener(itemClickListener);
            // A non-empty bname marks a reply. A reply shows the reply label and the replied-to
            // name, with a full-width colon, between author and content. Without it, the colon
            // follows the author name.
            boolean isReply = !TextUtils.isEmpty(subCircle.getBname());
            // Content longer than 50 characters uses the stacked layout ll_v; 50 or fewer uses the
            // inline rl_h. Only one of the two is shown, e.g. a 51-character comment goes to ll_v.
            if (subCircle.getContent().length() > 50) {
                rl_h.setVisibility(View.GONE);
                ll_v.setVisibility(View.VISIBLE);
                AndroidUtils.setBoldText(tv_sub_author12);
                tv_sub_reply2.setVisibility(isReply ? View.VISIBLE : View.GONE);
                tv_sub_author12.setVisibility(isReply ? View.VISIBLE : View.GONE);
                if (isReply) {
                    tv_sub_author2.setText(subCircle.getHname());
                    tv_sub_author12.setText(subCircle.getBname() + "：");
                    tv_sub_author12.setTag(R.id.header_or_nickname, subCircle.getBuserid());
                    tv_sub_author12.setOnClickListener(itemClickListener);
                } else {
                    tv_sub_author2.setText(subCircle.getHname() + "：");
                }
                tv_sub_content2.setText(subCircle.getContent());
            } else {
                rl_h.setVisibility(View.VISIBLE);
                ll_v.setVisibility(View.GONE);
                AndroidUtils.setBoldText(tv_sub_author1);
                subReplyView.setVisibility(isReply ? View.VISIBLE : View.GONE);
                tv_sub_author1.setVisibility(isReply ? View.VISIBLE : View.GONE);
                if (isReply) {
                    subAuthorView.setText(subCircle.getHname());
                    tv_sub_author1.setText(subCircle.getBname() + "：");
                    tv_sub_author1.setTag(R.id.header_or_nickname, subCircle.getBuserid());
                    tv_sub_author1.setOnClickListener(itemClickListener);
                } else {
                    subAuthorView.setText(subCircle.getHname() + "：");

                }

                subContentView.setText(subCircle.getContent());
            }
            subCircle.setObjectId(circle.getIds());
            // Id 21 and the comment bean as tag mark this row as a comment row for the shared
            // listener.
            subView.setId(21);
            subView.setTag(subCircle);
            subView.setOnClickListener(itemClickListener);

            subView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records where the row was touched. Returning false lets the click still
                    // fire.
                    lastTouchX = (int) event.getRawX();
                    return false;
                }
            });
            container.addView(subView);
        }

        // reply view
        View replyView = convertView.findViewById(R.id.reply);
        // The reply view shows only for checked beans. Its tag and listener are set only when a
        // listener was given.
        replyView.setVisibility(circle.isChecked() ? View.VISIBLE : View.GONE);
        if (itemClickListener != null) {
            replyView.setTag(circle);
            replyView.setOnClickListener(itemClickListener);
        }
        return convertView;
    }
}
