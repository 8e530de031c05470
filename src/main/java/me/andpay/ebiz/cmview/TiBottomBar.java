/*
 * Builds a bottom tab bar: a one-pixel divider line above a horizontal row of image-and-text tabs
 * of equal weight. addTab appends a tab and records its tag-to-index entry in mapTabs, and the
 * lookup methods read a row child back through that index. Selection lives in curTag and is
 * changed only by BottomTabClickListener.onClick, which the click helpers reach by calling
 * performClick on tab views.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.R;

public class TiBottomBar extends LinearLayout {

	public TiBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;

		tabs = 0;
		mapTabs = new HashMap<String, Integer>();

		this.setOrientation(LinearLayout.VERTICAL);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);

		View divideLine = new View(context);
		divideLine.setBackgroundColor(getResources().getColor(R.color.common_line_1));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		addView(divideLine, lp);
		addView(contentLayout);
	}

	public void addTab(String tag, String tabTitle, int colorStateListRes,
			int imgRes, BottomTabClickListener listener){
		// The new tab goes at index tabs, so with two tabs already added it lands at index 2 and
		// mapTabs stores 2 for its tag; adding a tag again overwrites its index.
		int pos = tabs;
		TiImageTextView view = new TiImageTextView(mcontext);
		view.setOnClickListener(listener);
		view.setTag(tag);
		view.setText(tabTitle);
		view.setImageResource(imgRes);
		view.setTextColorByStateList(getResources().getColorStateList(
				colorStateListRes));
		view.setSingleLine();

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.weight = 1;
		layout.gravity = Gravity.BOTTOM;
		view.setLayoutParams(layout);

		contentLayout.addView(view, pos);
		mapTabs.put(tag, pos);
    tabs++;
	}

	/**
	 * Only the views, the count and curTag are reset; mapTabs keeps its entries.
	 */
	public void releaseAllTabs(){
		tabs=0;
		curTag = null;
		contentLayout.removeAllViews();
	}

	public int getTabs() {
		return tabs;
	}

	public void setFillTabDone() {
    // Clicks the first tab so its listener selects it; nothing happens when no tab has been added.
    if(tabs > 0)
		contentLayout.getChildAt(0).performClick();
	}

	public void setFillTabDone(String TAG) {
		performClick(TAG);
	}
	public void performClick(String TAG){

    // Clicks every tab whose tag equals TAG; a null TAG or a tag with no tab does nothing.
    if (TAG != null) {
      for (int i = 0; i < tabs; i++) {
        View item = (View) contentLayout.getChildAt(i);
        String tmpTag = (String) item.getTag();
        if (TAG.equals(tmpTag)) {
        	contentLayout.getChildAt(i).performClick();
        }
      }
    }
  
	}
	public String getCurTabTag() {
		return curTag;
	}
	public boolean hasTag(String tag){
	
		return mapTabs.containsKey(tag);
	}
	public TiImageTextView getCurTabView() {
		TiImageTextView view = null;
		if (curTag != null) {
			try {
				// An unknown tag makes mapTabs.get return null and the unboxing throw; the catch
				// turns that, and any failed cast, into a null result.
				view = (TiImageTextView) contentLayout.getChildAt(mapTabs.get(curTag));
			} catch (Exception e) {
			}
		}

		return view;
	}

  public TiImageTextView getTabView(String tag) {
    TiImageTextView view = null;
    if (tag != null) {
      try {
        view = (TiImageTextView) contentLayout.getChildAt(mapTabs.get(tag));
      } catch (Exception e) {
      }
    }

    return view;
  }

  public TiImageTextView getFirstTabView() {
    TiImageTextView view = null;
    try {
      view = (TiImageTextView) contentLayout.getChildAt(0);
    } catch (Exception e) {
    }
    return view;
  }
	
	public String getCurTabTitle() {
		TiImageTextView textview;
		String title = "";
		if (curTag != null) {
			try {
				textview = (TiImageTextView) contentLayout.getChildAt(mapTabs.get(curTag));
				// Returns the title only if the view at the stored index still carries curTag;
				// otherwise, or on any exception, the empty string is kept.
				if (curTag.equals(textview.getTag()))
					title = textview.getText().toString();
			} catch (Exception e) {
			}
		}

		return title;
	}

  public String getTabTitle(String tag) {

    TiImageTextView textview;
    String title = "";
    if (tag != null) {
      try {
        textview = (TiImageTextView) contentLayout.getChildAt(mapTabs.get(tag));
        if (tag.equals(textview.getTag()))
          title = textview.getText().toString();
      } catch (Exception e) {
      }
    }

    return title;
  
  }

	/**
	 * Inner listener tied to a TiBottomBar instance; its tag is fixed at construction, with null
	 * stored as the empty string.
	 */
	public abstract class BottomTabClickListener implements View.OnClickListener {

		String tag;

		protected BottomTabClickListener(String TAG) {
			tag = TAG;
			if (tag == null)
				tag = "";
		}

		@Override
		public final void onClick(View v) {

			// A click does nothing when couldSelect refuses or the tab is already current, so
			// showContent is not repeated for the same tab.
			if (couldSelect(tag)) {
				if (tag.equals(getCurTabTag()))
					return;

				curTag = tag;

				for (int i = 0; i < tabs; i++) {
					View item = (View) contentLayout.getChildAt(i);
					String tmpTag = (String) item.getTag();
					if (tag.equals(tmpTag)) {
						item.setSelected(true);

					} else {
						// unSelected is called for every other tab, not only the one previously
						// selected; the boolean results of unSelected and showContent are ignored.
						unSelected(tmpTag);
						item.setSelected(false);
					}
				}

				showContent(tag);

			}

		}

		public abstract boolean showContent(String TAG);

		public abstract boolean couldSelect(String TAG);

		public abstract boolean unSelected(String TAG);
	}

	private Context mcontext;
	private LinearLayout contentLayout;

	private int tabs;
	private Map<String, Integer> mapTabs;
	private String curTag;
}
