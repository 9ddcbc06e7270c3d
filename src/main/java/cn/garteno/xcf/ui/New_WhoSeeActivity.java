/*
 * Lets the user choose who can see an item: everyone, or a partial audience built from two groups
 * of four tags plus a separate dm flag. onCreate reads a 14-character "0"/"1" string from the
 * intent extra "readPermissonType". onReset binds the rows, parsePermission spreads that string
 * over boolean and "0"/"1" string fields, and refreshViews draws the icons from them. Clicks in
 * onClick change those fields and icons directly, and applyPreset, setGroup and updateTagStates
 * keep the group rows and tag rows in step. onConfirm encodes the fields back into the same
 * 14-character layout and returns it as extra "data" with result code 111.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialog.ConfirmDialog;
import app.dialog.ItemChangeListener;
import app.dialog.ResultCallback;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;

/**
 * Registers itself as the click listener for every row and both header texts, and as the dialog
 * callback, so all user input arrives in onClick or onResult.
 */
public class New_WhoSeeActivity extends BaseActivity implements ResultCallback, ItemChangeListener {

    /**
     * llBj is only shown or hidden, never clicked: it holds the partial-visibility rows and is
     * visible only while selectAllState is false; the other rows are clickable.
     */
    private LinearLayout llBj, llQbhy, llBfkj, llTpr, llGntpdr, llWgntpdr, llDm, llGmjj, llSmjj, llBx, llQtjg;
    private LinearLayout llGmjj2Check, llSmjj2Check, llBx2Check, llQtjg2Check;
    private ImageView ivQbhy, ivBfkj, ivTpr, ivGntpdr, ivWgntpdr, ivDm, ivGmjj, ivSmjj, ivBx, ivQtjg;
    private ImageView ivGmjj2, ivSmjj2, ivBx2, ivQtjg2;

    /**
     * Created only when onConfirm rejects an empty partial selection; onResult dismisses it.
     */
    private ConfirmDialog dialog;

    /**
     * Indices 0 and 1 are the unchecked and checked icons for the three group rows and the dm row;
     * indices 2 and 3 are the unchecked and checked icons for the eight tag rows. Every
     * setImageResource call in this class picks from here, so reordering the array changes every
     * row.
     */
    private int[] images = new int[]{R.drawable.new_b_yuan, R.drawable.new_b_yuan_gou, R.drawable.new_blue_yuan,
            R.drawable.new_blue_yuan_gou};

    /**
     * Row selections are booleans, while the eight tag fields below are "0"/"1" strings so
     * onConfirm can concatenate them straight into the permission string.
     */
    private boolean selectAllState = true;// 全部好友
    private boolean selectTprState = false;
    private boolean selectGntpdrState = false;
    private boolean selectWgntpdrState = false;
    private boolean selectDmState = false;
    /**
     * The four tag fields without a 2 form the first group, summarised by the gntpdr flag; the
     * four with a 2 form the second group, summarised by wgntpdr (see updateTagStates).
     */
    private String gmjjState = "0";
    private String smjjState = "0";
    private String bxState = "0";
    private String qtjgState = "0";
    private String gmjj2State = "0";
    private String smjj2State = "0";
    private String bx2State = "0";
    private String qtjg2State = "0";
    /**
     * This default is the same all-visible encoding that onConfirm returns; onCreate overwrites it
     * with the intent extra before onReset parses it.
     */
    private String readPermissionType = "10000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_who_see);
        setHeaderTitle("谁可以看");
        setHeaderTexts("取消", "完成");
        // Must be read before onReset, which hands it to parsePermission; that method reads
        // indices 0 through 13, so the string needs at least 14 characters.
        readPermissionType = getIntent().getStringExtra("readPermissonType");

        onReset();
    }

    @Override
    public void onReset() {
        headerLeftText.setOnClickListener(this);
        headerRightText.setOnClickListener(this);
        llBj = (LinearLayout) findViewById(R.id.ll_bj);
        llQbhy = (LinearLayout) findViewById(R.id.ll_qbhy);
        llBfkj = (LinearLayout) findViewById(R.id.ll_bfkj);
        llTpr = (LinearLayout) findViewById(R.id.ll_tpr);
        llGntpdr = (LinearLayout) findViewById(R.id.ll_gntpdr);
        llWgntpdr = (LinearLayout) findViewById(R.id.ll_wgntpdr);
        llDm = (LinearLayout) findViewById(R.id.ll_dm);
        llGmjj = (LinearLayout) findViewById(R.id.ll_gmjj);
        llSmjj = (LinearLayout) findViewById(R.id.ll_smjj);
        llBx = (LinearLayout) findViewById(R.id.ll_bx);
        llQtjg = (LinearLayout) findViewById(R.id.ll_qtjg);
        llGmjj2Check = (LinearLayout) findViewById(R.id.ll_gmjj2);
        llSmjj2Check = (LinearLayout) findViewById(R.id.ll_smjj2);
        llBx2Check = (LinearLayout) findViewById(R.id.ll_bx2);
        llQtjg2Check = (LinearLayout) findViewById(R.id.ll_qtjg2);
        ivQbhy = (ImageView) findViewById(R.id.iv_qbhy);
        ivBfkj = (ImageView) findViewById(R.id.iv_bfkj);
        ivTpr = (ImageView) findViewById(R.id.iv_tpr);
        ivGntpdr = (ImageView) findViewById(R.id.iv_gntpdr);
        ivWgntpdr = (ImageView) findViewById(R.id.iv_wgntpdr);
        ivDm = (ImageView) findViewById(R.id.iv_dm);
        ivGmjj = (ImageView) findViewById(R.id.iv_gmjj);
        ivSmjj = (ImageView) findViewById(R.id.iv_smjj);
        ivBx = (ImageView) findViewById(R.id.iv_bx);
        ivQtjg = (ImageView) findViewById(R.id.iv_qtjg);
        ivGmjj2 = (ImageView) findViewById(R.id.iv_gmjj2);
        ivSmjj2 = (ImageView) findViewById(R.id.iv_smjj2);
        ivBx2 = (ImageView) findViewById(R.id.iv_bx2);
        ivQtjg2 = (ImageView) findViewById(R.id.iv_qtjg2);

        llQbhy.setOnClickListener(this);
        llBfkj.setOnClickListener(this);
        llTpr.setOnClickListener(this);
        llGntpdr.setOnClickListener(this);
        llWgntpdr.setOnClickListener(this);
        llDm.setOnClickListener(this);
        llGmjj.setOnClickListener(this);
        llSmjj.setOnClickListener(this);
        llBx.setOnClickListener(this);
        llQtjg.setOnClickListener(this);
        llGmjj2Check.setOnClickListener(this);
        llSmjj2Check.setOnClickListener(this);
        llBx2Check.setOnClickListener(this);
        llQtjg2Check.setOnClickListener(this);

        parsePermission(readPermissionType);
        refreshViews();
        super.onReset();
    }

    @Override
    public void onItemChange(Object result) {

    }

    @Override
    public void onClick(View v) {
        // Each case changes the state fields and redraws only its own icons instead of calling
        // refreshViews; after the switch, super.onClick still receives every click.
        switch (v.getId()) {
            case R.id.header_left_tv:
                finish();
                break;
            case R.id.header_right_tv:
                onConfirm();
                break;
            // The partial selections stay in the fields, but onConfirm ignores them while
            // selectAllState is true.
            case R.id.ll_qbhy:// 全部好友
                selectAllState = true;
                llBj.setVisibility(View.GONE);
                ivQbhy.setVisibility(View.VISIBLE);
                ivBfkj.setVisibility(View.INVISIBLE);
                break;
            // Entering partial mode always starts from a cleared selection: preset 1 unchecks
            // every group and tag icon, and setGroup("0", "0") zeroes all eight tags. The dm flag
            // and its icon are left unchanged.
            case R.id.ll_bfkj:// 部分可见
                selectAllState = false;
                llBj.setVisibility(View.VISIBLE);
                ivQbhy.setVisibility(View.INVISIBLE);
                ivBfkj.setVisibility(View.VISIBLE);

                applyPreset(1);

                setGroup("0", "0");
                selectTprState = false;
                selectGntpdrState = false;
                selectWgntpdrState = false;
                break;
            // Toggles everything at once: preset 2 with setGroup("1", "0") checks all eight tags
            // and all three group flags, and the other branch clears them all.
            case R.id.ll_tpr:
                if (selectTprState) {
                    applyPreset(1);
                    setGroup("0", "0");
                    selectTprState = false;
                    selectGntpdrState = false;
                    selectWgntpdrState = false;
                } else {
                    applyPreset(2);
                    setGroup("1", "0");
                    selectTprState = true;
                    selectGntpdrState = true;
                    selectWgntpdrState = true;
                }
                break;
            // Toggles only the first four tags. Preset 3 keeps the tpr icon checked while the
            // second group is still selected; preset 4 always checks it.
            case R.id.ll_gntpdr:
                if (selectGntpdrState) {
                    applyPreset(3);
                    setGroup("0", "1");
                } else {
                    applyPreset(4);
                    setGroup("1", "1");
                }
                selectGntpdrState = !selectGntpdrState;
                // tpr is recomputed as the OR of the two group flags. For example, clearing the
                // first group while the second is set leaves tpr true, which matches the icon that
                // preset 3 left checked.
                selectTprState = selectGntpdrState || selectWgntpdrState;
                break;
            // Mirrors the gntpdr case for the second four tags, using presets 5 and 6 and setGroup
            // type "2".
            case R.id.ll_wgntpdr:
                if (selectWgntpdrState) {
                    applyPreset(5);
                    setGroup("0", "2");
                } else {
                    applyPreset(6);
                    setGroup("1", "2");
                }
                selectWgntpdrState = !selectWgntpdrState;
                selectTprState = selectGntpdrState || selectWgntpdrState;
                break;
            // dm does not depend on the groups; only onConfirm and refreshViews read it.
            case R.id.ll_dm:
                if (selectDmState) {
                    ivDm.setImageResource(images[0]);
                } else {
                    ivDm.setImageResource(images[1]);
                }
                selectDmState = !selectDmState;
                break;
            // Each tag row flips its own "0"/"1" string and icon, then updateTagStates recomputes
            // the three group flags from all eight tags.
            case R.id.ll_gmjj:
                if ("1".equals(gmjjState)) {
                    gmjjState = "0";
                    ivGmjj.setImageResource(images[2]);
                } else {
                    gmjjState = "1";
                    ivGmjj.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_smjj:
                if ("1".equals(smjjState)) {
                    smjjState = "0";
                    ivSmjj.setImageResource(images[2]);
                } else {
                    smjjState = "1";
                    ivSmjj.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_bx:
                if ("1".equals(bxState)) {
                    bxState = "0";
                    ivBx.setImageResource(images[2]);
                } else {
                    bxState = "1";
                    ivBx.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_qtjg:
                if ("1".equals(qtjgState)) {
                    qtjgState = "0";
                    ivQtjg.setImageResource(images[2]);
                } else {
                    qtjgState = "1";
                    ivQtjg.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_gmjj2:
                if ("1".equals(gmjj2State)) {
                    gmjj2State = "0";
                    ivGmjj2.setImageResource(images[2]);
                } else {
                    gmjj2State = "1";
                    ivGmjj2.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_smjj2:
                if ("1".equals(smjj2State)) {
                    smjj2State = "0";
                    ivSmjj2.setImageResource(images[2]);
                } else {
                    smjj2State = "1";
                    ivSmjj2.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_bx2:
                if ("1".equals(bx2State)) {
                    bx2State = "0";
                    ivBx2.setImageResource(images[2]);
                } else {
                    bx2State = "1";
                    ivBx2.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            case R.id.ll_qtjg2:
                if ("1".equals(qtjg2State)) {
                    qtjg2State = "0";
                    ivQtjg2.setImageResource(images[2]);
                } else {
                    qtjg2State = "1";
                    ivQtjg2.setImageResource(images[3]);
                }
                updateTagStates();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onResult(Object entry, int position) {
        // The alert's only button closes it, and the user stays on this screen with the selection
        // intact.
        dialog.dismiss();
    }

    @SuppressLint("ShowToast")
    private void onConfirm() {
        // In all-visible mode the fixed string is returned whatever partial selections remain in
        // the fields.
        if (selectAllState) {
            Intent intent = new Intent(this, New_AddMessageActivity.class);
            setResult(111, intent);
            intent.putExtra("data", "10000000000000");
            finish();
        } else {
            String tprFlag = selectTprState ? "1" : "0";
            String gntpdrFlag = selectGntpdrState ? "1" : "0";
            String wgntpdrFlag = selectWgntpdrState ? "1" : "0";
            String dmFlag = selectDmState ? "1" : "0";

            // Index layout: 0 all-visible, 1 partial, 2 tpr, 3 gntpdr, 4–7 first-group tags, 8
            // wgntpdr, 9–12 second-group tags, 13 dm. parsePermission reads the same positions, so
            // the two must change together. Example: with only the first group fully selected,
            // this gives "01111111000000".
            String permission = "01" + tprFlag + gntpdrFlag + gmjjState + smjjState + bxState + qtjgState + wgntpdrFlag
                    + gmjj2State + smjj2State + bx2State + qtjg2State + dmFlag;
            // Drops the two mode characters, leaving the 12 selection flags that the count below
            // inspects.
            String subOptionFlags = permission.substring(2, permission.length());

            // unselectedCount counts the unselected positions among the 12 after the "01" prefix (subOptionFlags).
            // Only unselectedCount == 12, meaning no tag and no dm flag set, raises the alert. Example:
            // "01111010000000" has 4 ones in subOptionFlags, so unselectedCount is 8 and the result is accepted.
            int unselectedCount = 0;
            for (int i = 0; i < permission.length(); i++) {
                // Position 1 of permission is always "1" because of the "01" prefix, so the counting
                // branch runs exactly once per confirm.
                if (i == 1) {
                    String partialFlag = permission.substring(1, 2);// 部分可见
                    if ("1".equals(partialFlag)) {
                        // 选中部分可见
                        for (int j = 0; j < subOptionFlags.length(); j++) {
                            String subOptionFlag = subOptionFlags.substring(j, j + 1);// 部分可见下面的所有子选项
                            if (!"1".equals(subOptionFlag)) {// 子选项未选中则计数加1
                                unselectedCount++;
                            }
                        }
                    }
                }
            }

            // 如果部分可见下面的所有子选项都为0则没有选中任何一项
            if (unselectedCount == 12) {
                // 没有选中任何一项
                dialog = new ConfirmDialog("", "请选择至少一个标签。", null, new String[]{"确定"},
                        null, this, ConfirmDialog.DialogStyle.Alert, this).setCancelable(true).setCallback(this);
                // Returning here keeps the activity open with no result set, so the user must
                // select something or cancel.
                dialog.show();
                return;
            }
            // Same result code 111 and extra key "data" as the all-visible branch.
            Intent intent = new Intent(this, New_AddMessageActivity.class);
            setResult(111, intent);
            intent.putExtra("data", permission);
            finish();
        }
    }

    /**
     * 刷新子选项状态
     */
    private void updateTagStates() {
        // The first group flag is true when any of the first four tags is "1". This overrides
        // whatever a group-row click set earlier.
        if ("0".equals(gmjjState) && "0".equals(smjjState) && "0".equals(qtjgState)
                && "0".equals(bxState)) {
            ivGntpdr.setImageResource(images[0]);
            selectGntpdrState = false;
        } else {
            ivGntpdr.setImageResource(images[1]);
            selectGntpdrState = true;
        }

        // tpr is true when any of the eight tags is "1". Example: with only smjj2 set, gntpdr
        // becomes false while tpr and wgntpdr become true.
        if ("0".equals(gmjjState) && "0".equals(smjjState) && "0".equals(qtjgState)
                && "0".equals(bxState) && "0".equals(gmjj2State) && "0".equals(smjj2State)
                && "0".equals(qtjg2State) && "0".equals(bx2State)) {
            ivTpr.setImageResource(images[0]);
            selectTprState = false;
        } else {
            ivTpr.setImageResource(images[1]);
            selectTprState = true;
        }

        if ("0".equals(gmjj2State) && "0".equals(smjj2State) && "0".equals(qtjg2State)
                && "0".equals(bx2State)) {
            ivWgntpdr.setImageResource(images[0]);
            selectWgntpdrState = false;
        } else {
            ivWgntpdr.setImageResource(images[1]);
            selectWgntpdrState = true;
        }

    }

    /**
     * Draws every icon from the fields and is called only from onReset; onClick updates icons
     * piece by piece instead. The visibility logic matches the ll_qbhy and ll_bfkj cases.
     */
    private void refreshViews() {
        if (selectAllState) {//全部可见选中
            llBj.setVisibility(View.GONE);
            ivQbhy.setVisibility(View.VISIBLE);
            ivBfkj.setVisibility(View.INVISIBLE);
        } else {//部分可见选中
            llBj.setVisibility(View.VISIBLE);
            ivQbhy.setVisibility(View.INVISIBLE);
            ivBfkj.setVisibility(View.VISIBLE);
        }

        if (selectTprState) {
            ivTpr.setImageResource(images[1]);
        } else {
            ivTpr.setImageResource(images[0]);
        }

        if (selectGntpdrState) {
            ivGntpdr.setImageResource(images[1]);
        } else {
            ivGntpdr.setImageResource(images[0]);
        }

        if (selectWgntpdrState) {
            ivWgntpdr.setImageResource(images[1]);
        } else {
            ivWgntpdr.setImageResource(images[0]);
        }

        if (selectDmState) {
            ivDm.setImageResource(images[1]);
        } else {
            ivDm.setImageResource(images[0]);
        }

        if ("1".equals(gmjjState)) {
            ivGmjj.setImageResource(images[3]);
        } else {
            ivGmjj.setImageResource(images[2]);
        }
        if ("1".equals(smjjState)) {
            ivSmjj.setImageResource(images[3]);
        } else {
            ivSmjj.setImageResource(images[2]);
        }
        if ("1".equals(bxState)) {
            ivBx.setImageResource(images[3]);
        } else {
            ivBx.setImageResource(images[2]);
        }
        if ("1".equals(qtjgState)) {
            ivQtjg.setImageResource(images[3]);
        } else {
            ivQtjg.setImageResource(images[2]);
        }
        if ("1".equals(gmjj2State)) {
            ivGmjj2.setImageResource(images[3]);
        } else {
            ivGmjj2.setImageResource(images[2]);
        }
        if ("1".equals(smjj2State)) {
            ivSmjj2.setImageResource(images[3]);
        } else {
            ivSmjj2.setImageResource(images[2]);
        }
        if ("1".equals(bx2State)) {
            ivBx2.setImageResource(images[3]);
        } else {
            ivBx2.setImageResource(images[2]);
        }
        if ("1".equals(qtjg2State)) {
            ivQtjg2.setImageResource(images[3]);
        } else {
            ivQtjg2.setImageResource(images[2]);
        }
    }

    /**
     * 预设
     */
    private void applyPreset(int preset) {
        // Only sets icons; each caller in onClick pairs a preset with setGroup and flag
        // assignments so the fields match what is drawn. Preset 1 clears everything and preset 2
        // checks everything.
        if (1 == preset) {
            ivTpr.setImageResource(images[0]);
            ivGntpdr.setImageResource(images[0]);
            ivGmjj.setImageResource(images[2]);
            ivSmjj.setImageResource(images[2]);
            ivBx.setImageResource(images[2]);
            ivQtjg.setImageResource(images[2]);
            ivWgntpdr.setImageResource(images[0]);
            ivGmjj2.setImageResource(images[2]);
            ivSmjj2.setImageResource(images[2]);
            ivBx2.setImageResource(images[2]);
            ivQtjg2.setImageResource(images[2]);
        }
        if (2 == preset) {
            ivTpr.setImageResource(images[1]);
            ivGntpdr.setImageResource(images[1]);
            ivGmjj.setImageResource(images[3]);
            ivSmjj.setImageResource(images[3]);
            ivBx.setImageResource(images[3]);
            ivQtjg.setImageResource(images[3]);
            ivWgntpdr.setImageResource(images[1]);
            ivGmjj2.setImageResource(images[3]);
            ivSmjj2.setImageResource(images[3]);
            ivBx2.setImageResource(images[3]);
            ivQtjg2.setImageResource(images[3]);
        }

        // Preset 3 clears the first group's icons. The tpr icon stays checked if
        // selectWgntpdrState is true, and that flag is read before onClick changes any flag.
        if (3 == preset) {
            if (!selectWgntpdrState) {
                ivTpr.setImageResource(images[0]);
            }
            ivGntpdr.setImageResource(images[0]);
            ivGmjj.setImageResource(images[2]);
            ivSmjj.setImageResource(images[2]);
            ivBx.setImageResource(images[2]);
            ivQtjg.setImageResource(images[2]);
        }

        // Preset 4 checks tpr and the first group; the second group's icons are left untouched.
        if (4 == preset) {
            ivTpr.setImageResource(images[1]);
            ivGntpdr.setImageResource(images[1]);
            ivGmjj.setImageResource(images[3]);
            ivSmjj.setImageResource(images[3]);
            ivBx.setImageResource(images[3]);
            ivQtjg.setImageResource(images[3]);
        }

        // Presets 5 and 6 mirror 3 and 4 for the second group, with preset 5 checking
        // selectGntpdrState instead.
        if (5 == preset) {
            if (!selectGntpdrState) {
                ivTpr.setImageResource(images[0]);
            }
            ivWgntpdr.setImageResource(images[0]);
            ivGmjj2.setImageResource(images[2]);
            ivSmjj2.setImageResource(images[2]);
            ivBx2.setImageResource(images[2]);
            ivQtjg2.setImageResource(images[2]);
        }

        if (6 == preset) {
            ivTpr.setImageResource(images[1]);
            ivWgntpdr.setImageResource(images[1]);

            ivGmjj2.setImageResource(images[3]);
            ivSmjj2.setImageResource(images[3]);
            ivBx2.setImageResource(images[3]);
            ivQtjg2.setImageResource(images[3]);

        }
    }

    /**
     * 解析权限字符串，初始化各选项状态
     */
    private void parsePermission(String readPermissonType) {
        // Only index 0 decides the mode; index 1 is not read by this method.
        if ("1".equals(readPermissonType.substring(0, 1))) {//1:全部可见选中,0:部分可见选中
            selectAllState = true;
        } else {
            selectAllState = false;
        }

        // Each position sets exactly one field, and any character other than "1" counts as
        // unselected. The group flags come from the string as stored and are not recomputed from
        // the tags.
        if ("1".equals(readPermissonType.substring(2, 3))) {
            selectTprState = true;
        } else {
            selectTprState = false;
        }

        if ("1".equals(readPermissonType.substring(3, 4))) {
            selectGntpdrState = true;
        } else {
            selectGntpdrState = false;
        }

        if ("1".equals(readPermissonType.substring(4, 5))) {
            gmjjState = "1";
        } else {
            gmjjState = "0";
        }

        if ("1".equals(readPermissonType.substring(5, 6))) {
            smjjState = "1";
        } else {
            smjjState = "0";
        }

        if ("1".equals(readPermissonType.substring(6, 7))) {
            bxState = "1";
        } else {
            bxState = "0";
        }

        if ("1".equals(readPermissonType.substring(7, 8))) {
            qtjgState = "1";
        } else {
            qtjgState = "0";
        }

        // Index 8 is the second group flag and sits between the two tag blocks, matching the order
        // used in onConfirm.
        if ("1".equals(readPermissonType.substring(8, 9))) {
            selectWgntpdrState = true;
        } else {
            selectWgntpdrState = false;
        }

        if ("1".equals(readPermissonType.substring(9, 10))) {
            gmjj2State = "1";
        } else {
            gmjj2State = "0";
        }

        if ("1".equals(readPermissonType.substring(10, 11))) {
            smjj2State = "1";
        } else {
            smjj2State = "0";
        }

        if ("1".equals(readPermissonType.substring(11, 12))) {
            bx2State = "1";
        } else {
            bx2State = "0";
        }

        if ("1".equals(readPermissonType.substring(12, 13))) {
            qtjg2State = "1";
        } else {
            qtjg2State = "0";
        }

        if ("1".equals(readPermissonType.substring(13, 14))) {
            selectDmState = true;
        } else {
            selectDmState = false;
        }

    }

    /**
     * 按分组设置子选项状态：0 全部子选项，1 第一组子选项，2 第二组子选项
     */
    private void setGroup(String state, String type) {
        // Type "0" sets all eight tags, "1" the first four and "2" the last four; any other type
        // changes nothing. Only the tag strings change here, so callers set the group booleans
        // themselves.
        if ("0".equals(type)) {
            this.gmjjState = state;
            this.smjjState = state;
            this.bxState = state;
            this.qtjgState = state;
            this.gmjj2State = state;
            this.smjj2State = state;
            this.bx2State = state;
            this.qtjg2State = state;
        }
        if ("1".equals(type)) {
            this.gmjjState = state;
            this.smjjState = state;
            this.bxState = state;
            this.qtjgState = state;
        }
        if ("2".equals(type)) {
            this.gmjj2State = state;
            this.smjj2State = state;
            this.bx2State = state;
            this.qtjg2State = state;
        }
    }
}
