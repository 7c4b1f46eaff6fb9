/*
 * Stand-in for AHBottomNavigation of the bottom-navigation library
 * com.aurelhubert:ahbottomnavigation, which no package registry serves: a small working bottom
 * tab bar. Each tab shows its icon and title; the selected tab takes the accent colour, a larger
 * title and a raised icon. With up to three tabs every title shows ("classic" tabs); with more,
 * only the selected tab shows its title and is wider than the others ("small" tabs). Selecting a
 * tab tells the tab-selected listener.
 */
package com.aurelhubert.ahbottomnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.bottomnav.AlphaAnimator;
import app.bottomnav.ImageTintAnimator;
import app.bottomnav.TabClickListener;
import app.bottomnav.TabItem;
import app.bottomnav.TabSelectListener;
import app.bottomnav.TextColorAnimator;
import app.bottomnav.TextSizeAnimator;
import app.bottomnav.TopMarginAnimator;
import app.bottomnav.WidthAnimator;
import app.bottomnav.state.SavedState;

public class AHBottomNavigation extends LinearLayout {
    /** Hears a tab being selected; wasSelected is true when it was the current tab already. */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private static final int MAX_CLASSIC_ITEMS = 3;
    private final List<TabItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = 0;
    private int accentColor = Color.rgb(0x1E, 0x5A, 0xA8);
    private int inactiveColor = Color.rgb(0x75, 0x75, 0x75);

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(TabItem item) {
        items.add(item);
        createItems();
    }

    /** Shows the items again, with their current icons and titles. */
    public void refresh() {
        createItems();
    }

    /** The colour of the selected tab; set before the items are added. */
    public void setAccentColor(int color) {
        accentColor = color;
    }

    /** The colour of the other tabs; set before the items are added. */
    public void setInactiveColor(int color) {
        inactiveColor = color;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void setCurrentItem(int index, boolean useCallback) {
        if (isSmall()) {
            updateSmallItems(index, useCallback);
        } else {
            updateItems(index, useCallback);
        }
    }

    private boolean isSmall() {
        return items.size() > MAX_CLASSIC_ITEMS;
    }

    private void createItems() {
        removeAllViews();
        tabViews.clear();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            TextView title = new TextView(context);
            title.setText(item.title);
            boolean selected = i == currentItem;
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.topMargin = (int) iconMargin(selected);
            tab.addView(icon, iconParams);
            tab.addView(title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(selected));
            int color = selected ? accentColor : inactiveColor;
            icon.setImageDrawable(AHHelper.getTintDrawable(item.resolveIcon(context), color, true));
            title.setTextColor(color);
            title.setAlpha(isSmall() && !selected ? 0f : 1f);
            tab.setOnClickListener(isSmall() ? new TabSelectListener(this, i) : new TabClickListener(this, i));
            addView(tab, new LayoutParams((int) extraWidth(selected), LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
    }

    /** Selects a classic tab: colours move from the old tab to the new one. */
    public void updateItems(int index, boolean useCallback) {
        select(index, useCallback, false);
    }

    /** Selects a small tab: besides the colours, only the new tab's title stays shown. */
    public void updateSmallItems(int index, boolean useCallback) {
        select(index, useCallback, true);
    }

    private void select(int index, boolean useCallback, boolean small) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        boolean wasSelected = index == currentItem;
        if (!wasSelected) {
            animateTab(currentItem, false, small);
            animateTab(index, true, small);
            currentItem = index;
        }
        if (useCallback && tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(index, wasSelected);
        }
    }

    /** The title grows on the selected tab, in px. */
    private float textSize(boolean selected) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selected ? 14 : 12, getResources().getDisplayMetrics());
    }

    /** The icon moves up on the selected tab; a small tab without its title centres its icon. */
    private float iconMargin(boolean selected) {
        int dp = selected ? 6 : isSmall() ? 16 : 8;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** What a tab takes besides its equal share of the bar: the selected small tab is wider, in px. */
    private float extraWidth(boolean selected) {
        return selected && isSmall() ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()) : 0f;
    }

    private void animateTab(int index, boolean selected, boolean small) {
        LinearLayout tab = (LinearLayout) tabViews.get(index);
        ImageView icon = (ImageView) tab.getChildAt(0);
        TextView title = (TextView) tab.getChildAt(1);
        ValueAnimator colors = ValueAnimator.ofArgb(selected ? inactiveColor : accentColor, selected ? accentColor : inactiveColor);
        colors.addUpdateListener(new TextColorAnimator(title));
        colors.addUpdateListener(new ImageTintAnimator(icon, items.get(index).resolveIcon(getContext()), true));
        ValueAnimator alpha = ValueAnimator.ofFloat(title.getAlpha(), selected || !small ? 1f : 0f);
        alpha.addUpdateListener(new AlphaAnimator(title));
        ValueAnimator size = ValueAnimator.ofFloat(title.getTextSize(), textSize(selected));
        size.addUpdateListener(new TextSizeAnimator(title));
        ValueAnimator margin = ValueAnimator.ofFloat(((LayoutParams) icon.getLayoutParams()).topMargin, iconMargin(selected));
        margin.addUpdateListener(new TopMarginAnimator(icon));
        ValueAnimator width = ValueAnimator.ofFloat(tab.getLayoutParams().width, extraWidth(selected));
        width.addUpdateListener(new WidthAnimator(tab));
        colors.start();
        alpha.start();
        size.start();
        margin.start();
        width.start();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        SavedState state = new SavedState();
        state.index = currentItem;
        state.size = items.size();
        bundle.putParcelable("state", state);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        SavedState state = bundle.getParcelable("state");
        if (state != null && state.size == items.size()) {
            currentItem = state.index;
            createItems();
        }
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
    }
}
