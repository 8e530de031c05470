/*
 * EditText whose right compound drawable works as a clear button: lifting a finger inside that
 * drawable's strip empties the field. Attributes read in init decide which filters getInputFilters
 * builds, and getText and setText reinstall those filters on every call. The icon is shown by the
 * focus listener and the text watcher only while there is text, and it is hidden on focus loss or
 * disable. Only the two- and three-argument constructors run init, so the context-only constructor
 * registers no watcher, focus listener or clear icon.
 */
package me.andpay.mobile.baseui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import me.andpay.baseui.R;
import me.andpay.mobile.baseui.inputFilter.ReplaceAllSpacesInputFilter;
import me.andpay.mobile.baseui.inputFilter.TrimInputFilter;
import me.andpay.mobile.baseui.util.SegmentStringFactory;

/**
 * 带清除图标的EditText
 *
 */

public class TiCleanableEditText extends EditText {

	private final static String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"; 
	
	/**
	 * Fallback limit for the LengthFilter when the layout gives no android:maxLength.
	 */
	private final static int MAX_LENGTH = 10000;
	
	private InputFilter[] inputFilters = null;

	private boolean isHasFocus;   

	private Drawable mRightDrawable;

	private boolean isReplaceSpaces = false;
	
	private boolean isAllowInputSpace = false;;
	
	private boolean isShowCleanImage = true;
	
	/**
	 * Length cap passed to every LengthFilter that getInputFilters builds; it is set once in
	 * initParamsValue.
	 */
	private int mMaxLength;
	
	/**
	 * Holds the most recent watcher from addTextWatcherConvertor; watchers added earlier stay
	 * registered.
	 */
	private TextWatcher textWatcher = null;
	
	private TiCleanableEditFocusListener listener;

	public TiCleanableEditText(Context context) {
		super(context);
	}

	public TiCleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TiCleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

	public boolean isReplaceSpaces() {
		return isReplaceSpaces;
	}

	public void setReplaceSpaces(boolean isReplaceSpaces) {
		this.isReplaceSpaces = isReplaceSpaces;
	}

	public boolean isAllowInputSpace() {
		return isAllowInputSpace;
	}

	public void setAllowInputSpace(boolean isAllowInputSpace) {
		this.isAllowInputSpace = isAllowInputSpace;
	}
	
	public boolean isShowCleanImage() {
		return isShowCleanImage;
	}


	public void setShowCleanImage(boolean isShowCleanImage) {
		this.isShowCleanImage = isShowCleanImage;
	}

	@Override
	public Editable getText() {		
		// Filters are rebuilt on each read, so a change made through the space setters takes
		// effect at the next getText or setText call.
		inputFilters = getInputFilters();
		setFilters(inputFilters);
		return super.getText();
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// A null text is ignored and the current content stays; any other text has leading and
		// trailing whitespace trimmed before it is stored.
		if(text != null) {
			inputFilters = getInputFilters();
			setFilters(inputFilters);			
			super.setText(text.toString().trim(), type);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The strip between getTotalPaddingRight and getPaddingRight, measured from the right
			// edge, is where the clear drawable sits. For example, width 400, padding 10 and a
			// 40px icon with no drawable padding give a total padding of 50, so a release at x in
			// (350, 390) clears the text. While the icon is hidden both paddings are equal and the
			// strip is empty.
			boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < ((getWidth() - getPaddingRight())));
			if (isInnerWidth) {
				setText("");
			}
			break;
		default:
			break;
		}
		// The event still reaches EditText, so normal touch handling runs after a clear.
		return super.onTouchEvent(event);
	}
	
	public void setFocusChangedListener(TiCleanableEditFocusListener listener) {
		this.listener = listener;
	}

	public void setClearDrawableVisible(boolean isVisible) {
		Drawable rightDrawable;
		if (isVisible) {
			rightDrawable = mRightDrawable;
		} else {
			rightDrawable = null;
		}

		// Only the right slot is replaced; the left, top and bottom drawables are passed back
		// unchanged. If mRightDrawable is null, showing the icon leaves the slot empty.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightDrawable,
				getCompoundDrawables()[3]);
	}

	public void setEnabled(boolean enabled) {
		// Disabling hides the icon, but enabling does not restore it; it stays hidden until a
		// focus gain or text change shows it.
		if (!enabled) {
			setClearDrawableVisible(enabled);
		}
		super.setEnabled(enabled);
	}

	/**
	 * 晃动动画
	 *
	 */
	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	public Animation shakeAnimation(int CycleTimes) {
		 // The offset of up to 10px on both axes is swung back and forth CycleTimes times over
		 // 1000 ms by CycleInterpolator, so the 5 from setShakeAnimation gives five swings in one
		 // second.
		 Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
		 translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		 translateAnimation.setDuration(1000);
		 return translateAnimation;
	}       

	/**
	 * Each call adds another watcher without removing earlier ones. The normal watcher added by
	 * init has no segment points, so next to a later phone or card watcher it only keeps toggling
	 * the icon.
	 */
	public void addTextWatcherConvertor(SegmentStringFactory.SegmentType segmentType){
		textWatcher = SegmentStringFactory.getSegmentStringConvertor(segmentType, this);	
		if(textWatcher != null)
			this.addTextChangedListener(textWatcher);
	}


	private void init(Context context, AttributeSet attrs, int defStyle){		
		
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cleanable_edit_text_image,defStyle, 0);
		
		// Attributes must be read first, because the isShowCleanImage check below depends on them.
		initParamsValue(attrs, typedArray);
		
		if(isShowCleanImage()){
			// The XML right drawable becomes the clear icon. Its square size comes from the first
			// attribute of the styleable, and falls back to the drawable's own size when that attribute is unset.
			mRightDrawable = getCompoundDrawables()[2];
			if (mRightDrawable != null) {
				mRightDrawable.setBounds(0, 0, typedArray.getDimensionPixelSize(0, mRightDrawable.getIntrinsicWidth()), typedArray.getDimensionPixelSize(0, mRightDrawable.getIntrinsicHeight()));
			}
		}
		
		this.setOnFocusChangeListener(new FocusChangeListenerImpl());
		
		// Here textWatcher is still null, because its field initializer runs after the super
		// constructor returns, so init always installs a normal-type watcher.
		if(textWatcher != null)
			this.addTextChangedListener(textWatcher);	
		else {
			addTextWatcherConvertor(SegmentStringFactory.SegmentType.normal);
		}
		
		// The icon starts hidden even when the layout presets text; the focus listener or the text
		// watcher shows it later.
		setClearDrawableVisible(false);			
		typedArray.recycle();
	}
	
	private void initParamsValue(AttributeSet attrs, TypedArray typedArray){
	
		isReplaceSpaces = typedArray.getBoolean(R.styleable.cleanable_edit_text_image_replace_space, false);
		
		isAllowInputSpace = typedArray.getBoolean(R.styleable.cleanable_edit_text_image_allow_input_space, false);
		
		isShowCleanImage = typedArray.getBoolean(R.styleable.cleanable_edit_text_image_show_clean_image, true);
		
		// The value is read from the android namespace; a missing attribute yields the -1 default,
		// which is replaced by MAX_LENGTH.
		mMaxLength = attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, "maxLength", -1);	
		
		if(mMaxLength < 0){
			mMaxLength = MAX_LENGTH;
		}
	}
	
	private InputFilter[] getInputFilters(){		
		// allow_input_space takes priority over replace_space, which takes priority over the
		// default trim filter. The LengthFilter comes last, so it counts characters after spaces
		// have been removed or trimmed.
		if(isAllowInputSpace()){
			InputFilter[] currentFilter = {new InputFilter.LengthFilter(mMaxLength)};
			return currentFilter;
		}
		else if(isReplaceSpaces()){
			InputFilter[] currentFilter = {new ReplaceAllSpacesInputFilter(), new InputFilter.LengthFilter(mMaxLength)};
			return currentFilter;
		}
		else{
			InputFilter[] currentFilter = {new TrimInputFilter(), new InputFilter.LengthFilter(mMaxLength)};
			return currentFilter; 
		}
	}
	
	private class FocusChangeListenerImpl implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isHasFocus = hasFocus;
			if (isHasFocus) {
				// Gaining focus shows the icon only when there is text, and losing focus hides it.
				// The callback then receives hasFocus, so its isLoseFocus argument is true when
				// focus is gained.
				boolean isVisible = getText().toString().length() < 1 ? false: true;
				setClearDrawableVisible(isVisible);
	        } else {
	        	setClearDrawableVisible(false);
	        }
			if(listener != null) {
				listener.onFocusChange(hasFocus);
			}
		}
		
		
	}

}
