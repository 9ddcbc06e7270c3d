/*
 * Declares an activity with no members of its own; everything comes from BaseActivity.
 */
package cn.garteno.xcf.ui.order;

import cn.garteno.xcf.interfaces.BaseActivity;

public class OnlineOrderActivity extends BaseActivity {

}
