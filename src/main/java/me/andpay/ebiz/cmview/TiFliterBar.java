/*
 * Builds a filter bar: a horizontal row of equal-width filter items above a one-pixel divider, on
 * a fixed background colour. Each item is inflated from a layout holding a text and an image,
 * tagged, and stored in hashMapView by tag so setItemTitle and setSelected can reach it later.
 * Clicks go to a FliterTabClickListener, which hands the clicked view's tag to selectorCategory.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import me.andpay.ebiz.R;

public class TiFliterBar extends LinearLayout {

    public TiFliterBar(Context context) {
        super(context);
        initData(context);
    }

    public TiFliterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);

    }

    private void initData(Context context) {
        this.context = context;
        categotys = 0;
        hashMapView = new HashMap<String, View>();

        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.common_background_1));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentLayout, lp);

        View divideLine = new View(context);
        divideLine.setBackgroundColor(getResources().getColor(R.color.common_line_2));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        addView(divideLine, lp1);

    }

    public void addFliter(String tag, String tabTitle, int colorStateListRes, int imageRes,
            FliterTabClickListener listener) {
        // A flag of -1 makes the item clickable with its image shown.
        addFliter(tag, tabTitle, colorStateListRes, imageRes, listener, -1);
    }
    
    public void addFliter(String tag, String tabTitle, int colorStateListRes, int imageRes,
            FliterTabClickListener listener,int flag) {
        int pos = categotys;

        View view = LayoutInflater.from(context).inflate(
                R.layout.ti_fliterbar, contentLayout, false);
        TextView tvContent = (TextView) view.findViewById(R.id.fliterbar_tv);
        ImageView imgView = (ImageView) view.findViewById(R.id.fliterbar_img);
        tvContent.setTextColor(getResources().getColorStateList(colorStateListRes));
        tvContent.setText(tabTitle);
        imgView.setImageResource(imageRes);
        
        view.setTag(tag);
        // Any flag other than -1 hides the image and removes the click listener, so the item is a
        // plain label.
        if(flag == -1){
        	imgView.setVisibility(View.VISIBLE);
        	view.setOnClickListener(listener);
        }else{
        	imgView.setVisibility(View.GONE);
        	view.setOnClickListener(null);
        }

// Width 0 with weight 1 splits the row evenly among all items.
LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        layout.weight = 1;
        view.setLayoutParams(layout);

        contentLayout.addView(view, pos);
        // A repeated tag replaces the stored view, so later lookups reach only the newest item
        // with that tag.
        hashMapView.put(tag, view);
        categotys++;
    }

    public void setItemTitle(String tag, String title) {
        // A tag never added gives a null view and a NullPointerException here.
        TextView tvContent = (TextView) hashMapView.get(tag).findViewById(R.id.fliterbar_tv);
        tvContent.setText(title);
    }

    public void setSelected(String tag){
        // Selects the item with the given tag and deselects every other stored item; an unknown or
        // null tag deselects them all.
        for (String str : hashMapView.keySet()) {
            View view = hashMapView.get(str);
            if (str.equals(tag)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    public abstract class FliterTabClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Reads the tag from the clicked view, so one listener instance can serve several
            // items.
            String tag = (String) v.getTag();
            selectorCategory(tag);
        }

        public abstract void selectorCategory(String TAG);
    }

    private Context context;
    private LinearLayout contentLayout;

    private int categotys;
    private HashMap<String, View> hashMapView;
}
