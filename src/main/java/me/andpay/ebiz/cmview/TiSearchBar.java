/*
 * A two-mode search bar: a collapsed prompt row, and an expanded row with an edit field, a clear
 * icon and a text button. Tapping the prompt row expands the bar and raises the soft keyboard.
 * setPreSearchState collapses it again, clears the text and hides the keyboard. A text watcher
 * keeps the clear icon and the button in step with the input: empty text makes the button run the
 * cancel listener, and non-empty text makes it search that text. Searches go to the callback from
 * setDoSearchCallback, which must be set before any search can fire.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.SearchBarDoSearchCallback;
import me.andpay.ti.util.StringUtil;

public class TiSearchBar extends LinearLayout{
	
	private LinearLayout presearch_layout;
	
	private RelativeLayout search_layout;
	
	private TextView presearchbarTv;//搜索预搜索框提示
	
	private EditText searchbarEt;
	
	private ImageView clearImg;
	
	private TextView dosearchTv;//取消、搜索按钮提示
	
	private InputMethodManager inputManager;
	
	/**
	 * Kept so the text watcher can reattach it to the button each time the text becomes empty
	 * again.
	 */
	private View.OnClickListener cancelListener;//取消键按钮事件
	
	private SearchBarDoSearchCallback doSearchCallback;
	
	/**
	 * When true, every text change runs a search with the current text, including a change to
	 * empty.
	 */
	private boolean isRealTimeSearch = false;
	
	/**
	 * 功能描述：构造方法
	 */
	public TiSearchBar(Context context) {
		super(context);
		initData(context);
	}
	/**
	 * 功能描述：获取searchbar xml控件实例
	 * @param context
	 */
	public TiSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}
	
	/**
	 * 功能描述：设置相关按钮监听事件
	 * 
	 */
	private void initData(Context context){
		
		View view = LayoutInflater.from(context).inflate(R.layout.ti_searchbar, this, true);
		
		presearch_layout = (LinearLayout)view.findViewById(R.id.searchbar_presearch_layout);
		search_layout = (RelativeLayout)view.findViewById(R.id.searchbar_search_layout);
		
		presearchbarTv = (TextView)view.findViewById(R.id.preserachbar_tv);
		searchbarEt = (EditText)view.findViewById(R.id.searchbar_et);
		clearImg = (ImageView)view.findViewById(R.id.searchbar_cleaar_img);
		dosearchTv = (TextView)view.findViewById(R.id.searchbar_dosearsh_tv);
		
		inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		presearch_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSearchState();
			}
		});
		
		clearImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the field runs the text watcher, which hides this icon and turns the
				// button back into cancel.
				searchbarEt.setText("");
			}
		});
		
		//searchbar编辑文字改变事件
		searchbarEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Final so the click listener built below captures the text of this change. Each
				// edit replaces the button's listener, so the button always searches the latest
				// text: typing "ab" first sets a listener for "a", then one for "ab".
				final String text = s.toString();
				
				if(StringUtil.isEmpty(text)){
					
					clearImg.setVisibility(View.GONE);
					
					dosearchTv.setText("取消");
					
					// Until setCancelListener is called this field is null, so the button then has
					// no click action.
					dosearchTv.setOnClickListener(cancelListener);
					
					if(isRealTimeSearch)
						startSearch(text);
					
				}else{
					
					clearImg.setVisibility(View.VISIBLE);
					dosearchTv.setText("搜索");
					dosearchTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startSearch(text);
							hideSoftkb();
						}
					});
					
					if(isRealTimeSearch)
						startSearch(text);
				}
			}
		});
		
		searchbarEt.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter searches, so one press runs one search. Returning false
				// leaves the key to the EditText's own handling too.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					startSearch(searchbarEt.getText().toString());
					hideSoftkb();
				}
				return false;
			}
		});
		
	}
	
	/**
	 * 功能描述：显示软键盘
	 */
	public void showSoftkb(){
		try{
			// Any exception from the input manager is ignored here and in hideSoftkb.
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示软键盘
		}catch(Exception e){}
	}
	
	/**
	 * 功能描述：隐藏软键盘
	 */
	public void hideSoftkb(){
		try{
			inputManager.hideSoftInputFromWindow(searchbarEt.getWindowToken(), 0);//隐藏软键盘
		}catch(Exception e){}
	}
	
	/**
	 * 功能描述：关联的页面点击开始搜索时，回调该页面的搜索方法的功能
	 * 
	 */
	public void startSearch(String queryString){
		// The callback is called directly, so setDoSearchCallback must have run before any search
		// is triggered.
		doSearchCallback.dosearch(queryString);
	}
	
	/**
	 * 功能描述：设置搜索预状态
	 * 
	 */
	public void setPreSearchState(){
		
		presearch_layout.setVisibility(View.VISIBLE);
		search_layout.setVisibility(View.GONE);
		// Clearing the text also runs the watcher, so in real-time mode collapsing the bar fires a
		// search with an empty string.
		searchbarEt.setText("");
		hideSoftkb();
		
	}
	
	/**
	 * 功能描述：设置搜索状态
	 * 
	 */
	public void setSearchState(){
		
		presearch_layout.setVisibility(View.GONE);
		search_layout.setVisibility(View.VISIBLE);
		searchbarEt.requestFocus();
		showSoftkb();
		
	}
	
	/**
	 * 功能描述：写入搜索预状态时的显示文字，同时将其添加至输入框的hint属性中
	 * 
	 * @param   text 
	 */
	public void setPreSearchText(String text){
		presearchbarTv.setText(text);
		// The same text serves as the collapsed prompt and as the empty field's hint, so both
		// modes show it.
		searchbarEt.setHint(text);
	}
	
	/**
	 * 功能描述：设置取消键点击事件监听
	 */
	public void setCancelListener(View.OnClickListener cancelListener){
		this.cancelListener = cancelListener;
		// Attached at once so the button cancels even before any text is typed.
		dosearchTv.setOnClickListener(cancelListener);
	}
	
	/**
	 * 功能描述：设置关联页面的搜索执行内容，这是一个回调接口，需要关联页面自己实现
	 * 
	 */
	public void setDoSearchCallback(SearchBarDoSearchCallback callback){
		doSearchCallback = callback;
	}
	
	/**
	 * 功能描述：设置是否需要实时监听数据改变并搜索，该方法必须在setDoSearchCallback后方可调用
	 * @param isRealTimeSearch	true为是，false为否，默认为false
	 */
	public void setRealTimeSearch(boolean isRealTimeSearch){
		
		// Only affects later text changes; nothing is searched when the flag is set.
		this.isRealTimeSearch = isRealTimeSearch;
		
	}
	
	/**
	 * 功能描述：获取搜索栏编辑框输入的内容
	 * 
	 */
	public String getSearchText(){
		return searchbarEt.getText().toString();
	}
	
}
