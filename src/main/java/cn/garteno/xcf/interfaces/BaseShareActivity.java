/*
 * Empty BaseActivity subclass; adds no members and inherits all behaviour.
 */
package cn.garteno.xcf.interfaces;

public class BaseShareActivity extends BaseActivity {
}
