/*
 * Gives every controller callback a do-nothing default so a subclass overrides only the events it
 * handles. EventDelegateProcess finds the handler with getMethod on the controller's class, which
 * includes these inherited public methods, so an override whose signature differs is never called
 * and the default here answers instead. Boolean callbacks default to false; the others return
 * nothing.
 */
package me.andpay.timobileframework.mvc;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.andpay.ebiz.cmview.signature.SignatureView;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.mvc.support.TiApplication;

/**
 * Base of the event controllers. The delegate processors call the method named like the
 * listener's, with the screen (activity or fragment) and the form bean (null unless asked for)
 * before the listener's own arguments; each does nothing here.
 */
public abstract class AbstractEventController implements EventController {

	/**
	 * Filled by Guice, which works because EventDelegateProcess gets controllers from the injector
	 * rather than constructing them.
	 */
	@Inject
	private DispatchCenter dispatchCenter;

	/**
	 * Returning false makes EventDelegateProcess skip the handler and answer false to boolean
	 * listeners, null to the others.
	 */
	@Override
	public Boolean preProcess(Activity context) {
		return Boolean.TRUE;
	}

	/**
	 * Each call makes a new request with its own empty submit data; the activity's application
	 * must be a TiApplication or the cast throws ClassCastException.
	 */
	public EventRequest generateSubmitRequest(Activity activity) {
		return new AndroidEventRequest(dispatchCenter,
				((TiApplication) activity.getApplication()).getContextProvider());
	}

	public void onClick(Activity activity, FormBean formBean, View view) {
	}

	/**
	 * False leaves the touch unconsumed, so the view goes on handling it.
	 */
	public boolean onTouch(Activity activity, FormBean formBean, View view, MotionEvent event) {
		return false;
	}

	public boolean onKey(Activity activity, FormBean formBean, View view, int keyCode,
			KeyEvent event) {
		// False lets the key event reach the view and activity as usual.
		return false;
	}

	public void beforeTextChanged(Activity activity, FormBean formBean, CharSequence s,
			int start, int count, int after) {
	}

	public void onTextChanged(Activity activity, FormBean formBean, CharSequence s, int start,
			int before, int count) {
	}

	public void afterTextChanged(Activity activity, FormBean formBean, Editable s) {
	}

	public void onItemClick(Activity activity, FormBean formBean, AdapterView<?> parent,
			View view, int position, long id) {
	}

	public void onScroll(Activity activity, FormBean formBean, AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(Activity activity, FormBean formBean, AbsListView view,
			int scrollState) {
	}

	/**
	 * Refresh and load-more callbacks carry no listener arguments, so only the screen and form
	 * bean are passed.
	 */
	public void onRefresh(Activity activity, FormBean formBean) {
	}

	public void onLoadMore(Activity activity, FormBean formBean) {
	}

	public void onTouchingLetterChanged(Activity activity, FormBean formBean, String letter) {
	}

	/**
	 * The four gesture callbacks receive the SignatureView drawn on and the motion event that
	 * triggered them.
	 */
	public void onGestureStarted(Activity activity, FormBean formBean, SignatureView view,
			MotionEvent event) {
	}

	public void onGesture(Activity activity, FormBean formBean, SignatureView view,
			MotionEvent event) {
	}

	public void onGestureEnded(Activity activity, FormBean formBean, SignatureView view,
			MotionEvent event) {
	}

	public void onGestureCancelled(Activity activity, FormBean formBean, SignatureView view,
			MotionEvent event) {
	}

	/**
	 * Fragment overloads cover only click, touch, text change, item click, refresh and load more.
	 */
	public void onClick(Fragment fragment, FormBean formBean, View view) {
	}

	public boolean onTouch(Fragment fragment, FormBean formBean, View view, MotionEvent event) {
		return false;
	}

	public void beforeTextChanged(Fragment fragment, FormBean formBean, CharSequence s,
			int start, int count, int after) {
	}

	public void onTextChanged(Fragment fragment, FormBean formBean, CharSequence s, int start,
			int before, int count) {
	}

	public void afterTextChanged(Fragment fragment, FormBean formBean, Editable s) {
	}

	public void onItemClick(Fragment fragment, FormBean formBean, AdapterView<?> parent,
			View view, int position, long id) {
	}

	public void onRefresh(Fragment fragment, FormBean formBean) {
	}

	public void onLoadMore(Fragment fragment, FormBean formBean) {
	}
}
