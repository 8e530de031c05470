package me.andpay.timobileframework.mvc.support;

/**
 * Base of the screens that host TiFragments.
 */
public class TiFragmentActivity extends TiActivity {

}
