/*
 * Shows one web page inside an activity and links it to native code. doCreate sets up the title
 * bar, configures the WebView and loads the URL from the requestURLParam extra. The chrome client
 * drives the progress bar, the title and the JS alert/confirm dialogs. The web client shows the
 * error layout when a load fails, and after each page finishes it injects a JS bridge and sets the
 * left title button to go back or to close. Native replies reach the page through
 * AndpayJSBridge.callBack, posted to the main thread via mHandler, and closing returns result code
 * 1038 to the caller.
 */
package me.andpay.ebiz.biz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.WebEventController;
import me.andpay.ebiz.cmview.CustomTiTitleBar;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.cmview.PullToShowLayout;
import me.andpay.ebiz.cmview.TiProgressWebView;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.util.NetworkUtil;
import me.andpay.ti.util.JSONObject;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * <pre>
 * 功能说明：  通用WebView
 * 页面加载完成后注入AndpayJSBridge，JS通过window.WebPayApi.callNative调用原生，
 * 原生通过AndpayJSBridge.callBack(结果Json串, 回调ID)返回结果。
 * </pre>
 */
@ContentView(R.layout.biz_web_view_layout)
public class WebActivity extends EbizBaseActivity {

	private static final String TAG = WebActivity.class.getSimpleName();

	@InjectView(R.id.fwm_web_view)
	public TiProgressWebView webView;

	@InjectView(R.id.com_customtitlebar)
	private CustomTiTitleBar titleBar;

	/**
	 * Returned to the caller as the responseDataAttr extra by closeActivity.
	 */
	private String htmlMessage;

	@InjectView(R.id.pull_container)
	@EventDelegate(delegateClass = PullToShowLayout.IOperationListener.class, toEventController = WebEventController.class)
	public PullToShowLayout show_layout;

	@InjectView(R.id.com_net_error_layout)
	@EventDelegate(delegateClass = OnClickListener.class, isPassFastClick = true, toEventController = WebEventController.class)
	public View com_net_error_layout;

	@InjectView(R.id.web_refresh_view)
	public View webRefreshView;

	@InjectView(R.id.com_net_error_enum_tv1)
	private TextView com_net_error_enum_tv1;

	@InjectView(R.id.com_net_error_enum_tv2)
	private TextView com_net_error_enum_tv2;

	@InjectView(R.id.network_error_hint_title)
	private TextView com_net_error_hint;


	/**
	 * onPageFinished puts this on the left title button once the page has history; it fires the
	 * page's back event before stepping back.
	 */
	private OnClickListener leftGoBackListener;

	/**
	 * Left button handler while the WebView is on its first history entry; it closes the activity.
	 */
	private OnClickListener leftColseListener;


	/** 请求URL **/
	private String urlStr;


	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		initTitleBar();
		configWebView();

		Intent intent = getIntent();
		// This extra is the only source of the initial URL, and no default is set.
		if (intent.hasExtra("requestURLParam")) {
			urlStr = intent.getStringExtra("requestURLParam");

		}
		String showName = "由示例科技提供";
		show_layout.initView(showName);
		show_layout.setPullRefreshEnable(false);
		Log.d(TAG,urlStr);
		webView.loadUrl(urlStr);
	}

	/**
	 * Runs when the activity is started again while it is running; only an intent carrying both
	 * extras produces a JS reply. The new intent is not stored, so closeActivity still returns the
	 * original one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("requestKey")&&intent.hasExtra("responseTag")) {
			String key = intent.getStringExtra("requestKey");
			String tag = intent.getStringExtra("responseTag");
			sendResponse(key,tag);
		}
	}



	/**
	 * Starts with the close handler on the left and the right close icon hidden, because no page
	 * is loaded yet. onPageFinished later swaps both by history depth. Also hides the error layout
	 * and fills its two help lines from HTML with bold labels.
	 */
	private void initTitleBar() {

		leftGoBackListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:andpayJSBPageBackEvent()");
				webView.goBack();

			}
		};


		leftColseListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		};
		titleBar.setLeftOperationBack("返回", leftColseListener);

		OnClickListener rightListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		};
		titleBar.setRightOperationImg(R.drawable.com_icon_close_img, rightListener);
		titleBar.setRightOperationImgVisiable(false);

		titleBar.setTitle("正在加载...");

		com_net_error_layout.setVisibility(View.GONE);
		com_net_error_enum_tv1
				.setText(Html.fromHtml("<B>1.无线网络：</B>打开手机“设置”-“WLAN”，并把“Wi-Fi”开关保持开启状态。"));
		com_net_error_enum_tv2
				.setText(Html.fromHtml("<B>2.打开网络：</B>打开手机“设置”-“移动网络”，并把“移动数据”开关保持开启状态。"));

		// Resizes the window for the soft keyboard so page fields stay visible, and keeps the
		// keyboard hidden when the activity opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Created on the main thread with the activity, so runnables posted from JavaScript-interface
	 * calls, which arrive on a WebView thread, update views on the UI thread.
	 */
	private Handler mHandler = new Handler();

	@SuppressLint("JavascriptInterface")
	private void configWebView() {
		// 得到设置属性
		WebSettings webSettings = webView.getSettings();
		// 配置DOM存储和应用缓存（缓存配额在WebChromeClient中处理）
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Starts with an 8 MB cap, and onReachedMaxAppCacheSize raises the quota when the cap is
		// reached.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置滚动条
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X;en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334bSafari/531.21.10");
		// 设置可以支持缩放
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setWebChromeClient(new WebChromeClient() {

			// Last title reported by the page; it is applied again at progress 100 and then
			// cleared, so it is reapplied only once per load.
			private String nativeTitle;

			@Override
			public void onReceivedTitle(WebView view, String title) {
				nativeTitle = title;
				if (StringUtil.isNotBlank(nativeTitle)) {
					titleBar.setTitle(nativeTitle);
				}
				super.onReceivedTitle(view, title);
			}

			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the requested space: a 2 MB request sets the quota to 4 MB.
				quotaUpdater.updateQuota(spaceNeeded * 2);
				super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again if hidden and sets its
				// progress, so a new load after a finished one brings the bar back.
				if (newProgress == 100) {
					webView.getProgressbar().setVisibility(
							View.GONE);
					if (StringUtil.isNotBlank(nativeTitle)) {
						titleBar.setTitle(nativeTitle);
					}
					nativeTitle = null;
				} else {
					if (View.GONE == webView.getProgressbar()
							.getVisibility()) {
						webView.getProgressbar().setVisibility(View.VISIBLE);
					}
					webView.getProgressbar().setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				final PromptDialog dialog = new PromptDialog(WebActivity.this, "提示",message);
				dialog.setButtonText("确定");
				dialog.setSureButtonOnclickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						result.confirm();
					}
				});

				dialog.setCancelable(false);
				dialog.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

				final OperationDialog deleteDialog = new OperationDialog(WebActivity.this, "提示", message,true);
				deleteDialog.setCancelable(false);
				deleteDialog.setCancelButtonOnclickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
						result.cancel();
					}
				});
				deleteDialog.setCancelButtonName("取消");
				deleteDialog.setSureButtonOnclickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
						result.confirm();
					}
				});
				deleteDialog.setSureButtonName("确定");
				deleteDialog.show();

				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load whenever a page's certificate check fails, so such a
				// page is not shown.
				handler.cancel() ;
			}


			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				titleBar.setTitle("找不到网页");
				webRefreshView.setVisibility(View.GONE);
				com_net_error_layout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Passes the text of the page's first title element to local_obj.showSource, which
				// sets the title bar on the main thread.
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('title')[0].innerHTML);");

				// Defines AndpayJSBridge in the page. invoke(m,a,cb) keys each call as ID_1, ID_2
				// and so on, stores cb (or a no-op) under that key, and passes key, method and
				// arguments to window.WebPayApi.callNative. callBack(re,k) evaluates the JSON text
				// re and calls the callback stored for k. The script is injected after every page
				// finish because each new document starts without it, which also resets the
				// counter.
				String js = "AndpayJSBridge={i:0,CB:{},invoke:function(m,a,cb){var k='ID_'+(++this.i);if(typeof cb!='undefined'){AndpayJSBridge.CB[k]=cb;}else{AndpayJSBridge.CB[k]=function(re){};} window.WebPayApi.callNative(k,m,a);},callBack:function(re,k){var jo=eval('('+re+')');if(typeof this.CB[k]!='undefined'){AndpayJSBridge.CB[k](jo);}}};";

				webView.loadUrl("javascript:"+js);

				// A current index above 0 means there is history: the left button then goes back
				// and the close icon appears. On the first entry the left button closes instead.
				WebBackForwardList list = webView.copyBackForwardList();
				if(list.getCurrentIndex()  > 0 ) {
					titleBar.setLeftOperationBack("返回", leftGoBackListener);
					titleBar.setRightOperationImgVisiable(true);
				} else {
					titleBar.setLeftOperationBack("返回", leftColseListener);
					titleBar.setRightOperationImgVisiable(false);
				}
			}
		});
		// 设置焦点获取
		webView.requestFocusFromTouch();
		// 注册JS通信接口
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");


	}

	// js通信接口
	final class InJavaScriptLocalObj {
		/**
		 * Page script calls this on a WebView thread, so the title update is posted to mHandler
		 * instead of touching the view here.
		 */
		@JavascriptInterface
		public void showSource(final String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					titleBar.setTitle(title);
				}
			});
		}



	}



	/**
	 * Reads the stream line by line and appends a newline after each line, so the result always
	 * ends with one when it is not empty. An IOException stops reading and returns the text
	 * gathered so far. The stream is decoded with the platform default charset.
	 */
	public String convertToString(InputStream inputStream) {
		StringBuffer string = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		String line;
		try {
			while ((line = reader.readLine()) != null) {
				string.append(line + "\n");
			}
		} catch (IOException e) {
		}

		return string.toString();
	}

	// 转义后可安全放入JS单引号字符串
	private static String escapeJsString(String value) {
		// Backslashes are escaped first so the ones added for quotes and line breaks are not
		// doubled again; for example, it's becomes it\'s. A null value becomes the text null,
		// which the callers' quotes turn into the JS string 'null'.
		if (value == null) {
			return "null";
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Replies to the JS callback stored under key with {"txnFlag": tag}. Both values are escaped
	 * because they are placed inside single-quoted JS arguments. Any exception is swallowed, so
	 * the page then gets no reply.
	 */
	private void sendResponse(final String key,final String tag) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("txnFlag", tag);
					String jsonStr = json.toString();

					webView.loadUrl("javascript:AndpayJSBridge.callBack('"+ escapeJsString(jsonStr) +"','" + escapeJsString(key) + "')");
				}catch (Exception e){

				}

			}
		});

	}

	/**
	 * Answers the page under key with status "1" when connected and "0" otherwise. The check and
	 * the toast run on the calling thread; only the JS reply is posted to mHandler.
	 */
	public void checkNetworkStatus(final String key) {
		final boolean isConnect = NetworkUtil.isNetworkConnected(this);
		if(!isConnect) {
			ToastTools.centerToast(this, "网络连接异常，请检查网络设置！");
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("status", isConnect ? String.valueOf(1) : String.valueOf(0));
					String jsonStr = json.toString();
					webView.loadUrl("javascript:AndpayJSBridge.callBack('"+ escapeJsString(jsonStr) +"','" + escapeJsString(key) + "')");
				} catch (Exception e){

				}

			}
		});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key mirrors the left title button: while history exists it fires the page back
		// event and goes back, otherwise it closes. Returning true consumes the key, so the
		// default back handling does not also finish the activity.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				WebBackForwardList list = webView.copyBackForwardList();

				if(list.getCurrentIndex()  > 0 ) {
					webView.loadUrl("javascript:andpayJSBPageBackEvent()");
					webView.goBack();
				} else {
					closeActivity();
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();

		// createInstance must run before getInstance, which throws if no instance exists; session
		// cookies are then removed.
		CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
		CookieSyncManager.getInstance().startSync(); // sync the cookie manager
		CookieManager.getInstance().removeSessionCookie();
	}




	/**
	 * Fires the page close event, then returns the original intent to the caller with result code
	 * 1038 and htmlMessage as responseDataAttr before finishing.
	 */
	private void closeActivity() {
		webView.loadUrl("javascript:andpayJSBPageWindowCloseEvent()");

		Intent intent = getIntent();
		intent.putExtra("responseDataAttr", htmlMessage);
		setResult(1038, intent);
		finish();
	}


}
