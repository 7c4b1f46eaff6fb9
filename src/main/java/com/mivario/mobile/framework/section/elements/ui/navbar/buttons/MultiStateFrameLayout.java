package com.mivario.mobile.framework.section.elements.ui.navbar.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Frame that wraps its own width and gives its child the size first requested for the frame
 * itself, centered.
 */
public final class MultiStateFrameLayout extends FrameLayout {
    /* Layout params for the children, taken from the first params given to this layout. */
    public FrameLayout.LayoutParams childLayoutParams;

    public MultiStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        Intrinsics.checkNotNullParameter(params, "params");
        if (this.childLayoutParams == null) {
            // Captured once only, so later calls cannot change the child size.
            this.childLayoutParams = new FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER);
        }
        // The caller's params object is changed so the frame wraps its content. The requested
        // width now lives on the child.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
        // Only the first child is updated here. Other children keep whatever addView gave them.
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            firstChild.setLayoutParams(this.childLayoutParams);
        }
    }

    @Override
    public void addView(View child) {
        Intrinsics.checkNotNullParameter(child, "child");
        super.addView(child);
        FrameLayout.LayoutParams layoutParams = this.childLayoutParams;
        // A child added before any params arrive keeps its own params until the next
        // setLayoutParams.
        if (layoutParams != null) {
            child.setLayoutParams(layoutParams);
        }
    }
}
