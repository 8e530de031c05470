/*
 * A search bar view that switches between a pre-search look and an in-search look and passes query
 * text to a SearchBarDoSearchCallback. Text changes, the clear button and the Enter key all end in
 * startSearch, which hands the word to the callback. With real-time search on, every text change
 * searches; with it off, only Enter and the clear button do. Whenever the text turns blank, the
 * right-hand text view gets the cancel listener again. The callback must be set before any search
 * fires, and that includes setPreSearchState and setSearchText, because both change the text.
 */
package me.andpay.map.cmview;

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

import me.andpay.map.R;

public class AndpayAddressSearchBar extends LinearLayout {

    private ImageView searchbar_leftOperation_img; // 左侧按钮
    private View presearch_line;//搜索前效果view
    private RelativeLayout search_layout;//搜索中layout
    private View search_line;//搜索中效果view

    private EditText searchbarEt; // 数据查找输入栏
    private ImageView clearImg; // 清除按钮
    private TextView dosearchTv; // 文字搜索

    /**
     * Fetched once in initData and used only by showSoftkb and hideSoftkb.
     */
    private InputMethodManager inputManager;

    private SearchBarDoSearchCallback doSearchCallback;
    /**
     * Kept so that afterTextChanged can put it back on dosearchTv whenever the text turns blank,
     * even after setSearchbarRightListener has replaced it.
     */
    private View.OnClickListener cancelListener;

    /**
     * True means every text change calls startSearch. False limits searching to Enter and the
     * clear button.
     */
    private boolean isRealTimeSearch = true;

    public AndpayAddressSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public AndpayAddressSearchBar(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout.
     * Both constructors call it, so every view field is set before any public method runs.
     */
    private void initData(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.andpay_address_searchbar, this, true);
        searchbar_leftOperation_img = (ImageView) v.findViewById(R.id.searchbar_leftOperation_tv_img);
        presearch_line = v.findViewById(R.id.searchbar_presearch_line);
        search_layout = (RelativeLayout) v.findViewById(R.id.searchbar_search_layout);
        search_line = v.findViewById(R.id.searchbar_search_line);
        searchbarEt = (EditText) v.findViewById(R.id.searchbar_et);
        clearImg = (ImageView) v.findViewById(R.id.searchbar_cleaar_img);
        dosearchTv = (TextView) v.findViewById(R.id.searchbar_dosearsh_tv);

        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        clearImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which searches only when real-time
                // search is on. The explicit empty search on the next line covers the other case,
                // so a clear produces one search.
                searchbarEt.setText("");
                if (!isRealTimeSearch)
                    startSearch("");
            }
        });

        searchbarEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text hides the clear button and restores the cancel
                // listener.
                String str = s.toString();
                if (str != null && !str.trim().equals("")) {
                    // Keeps the caret at the end of the text. For example, after
                    // setSearchText("abc") the caret sits at index 3.
                    searchbarEt.setSelection(str.length());
                }
                if (str == null || str.trim().equals("")) {
                    clearImg.setVisibility(View.GONE);
                    if (cancelListener != null)
                        dosearchTv.setOnClickListener(cancelListener);
                    if(isRealTimeSearch)
                        startSearch(str);
                    return;
                }
                // Non-blank text leaves dosearchTv's click listener as it is and only shows the
                // clear button.
                clearImg.setVisibility(View.VISIBLE);
                if(isRealTimeSearch)
                    startSearch(str);
            }
        });

        searchbarEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Searches whether or not real-time search is on. onKey sees both key down and key
                // up, so only key down searches. Returning false leaves the key to
                // the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startSearch(searchbarEt.getText().toString());
                }
                return false;
            }
        });
    }

    // 左侧按钮
    public void setSearchbarLeftImgListener(View.OnClickListener leftListener) {
        searchbar_leftOperation_img.setOnClickListener(leftListener);
    }

    //显示输入框
    public void showSoftkb() {
        try {
            // toggleSoftInput flips the keyboard's current state, so calling it while the keyboard
            // is already shown hides it. Any exception is dropped.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    //隐藏输入框
    public void hideSoftkb() {
        try {
            // Uses the window token of the input field, so it only has an effect once the view is
            // attached to a window.
            inputManager.hideSoftInputFromWindow(searchbarEt.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void startSearch(String word) {
        // Has no null check, so setDoSearchCallback must run before the first search.
        doSearchCallback.dosearch(word);
    }

    //search_layout:搜索中layout
    public void setPreSearchState() {
        // Returns the bar to the pre-search look. The setText("") below fires the text watcher, so
        // under real-time search it also sends an empty search.
        search_layout.setVisibility(GONE);
        presearch_line.setVisibility(VISIBLE);
        search_line.setVisibility(GONE);
        searchbarEt.setText("");
        //隐藏输入框
        hideSoftkb();
    }

    public void setSearchState() {
        search_layout.setVisibility(VISIBLE);
        presearch_line.setVisibility(GONE);
        search_line.setVisibility(VISIBLE);
        // Takes focus before the keyboard is shown, so typed input lands in the search field.
        searchbarEt.requestFocus();
        //显示输入框
        showSoftkb();
    }

    public void setPreSearchText(String label) {
        // Sets only the hint, which shows while the field is empty. The text itself is not
        // touched.
        searchbarEt.setHint(label);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        // Installed at once and also kept for afterTextChanged to restore later.
        dosearchTv.setOnClickListener(cancelListener);
    }

    public void setDoSearchCallback(SearchBarDoSearchCallback doSearchCallback) {
        this.doSearchCallback = doSearchCallback;
    }

    public void setRealTimeSearch(boolean isRealTimeSearch){
        // Applies from the next text change on. It starts no search by itself.
        this.isRealTimeSearch = isRealTimeSearch;
    }

    public String getSearchText(){
        return searchbarEt.getText().toString();
    }

    public void setSearchText(String str){
        // Goes through the text watcher, so under real-time search it searches for str at once.
        searchbarEt.setText(str);
    }

    public void setSearchbarRightListener(View.OnClickListener onClickListener){
        // Replaced by the cancel listener, if one is set, the next time the text turns blank.
        dosearchTv.setOnClickListener(onClickListener);
    }
}
