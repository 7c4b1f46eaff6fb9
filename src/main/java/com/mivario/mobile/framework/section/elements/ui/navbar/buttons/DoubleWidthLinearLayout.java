/*
 * Makes a LinearLayout twice as wide as it is tall whenever its layout params are set with a
 * positive width.
 */
package com.mivario.mobile.framework.section.elements.ui.navbar.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class DoubleWidthLinearLayout extends LinearLayout {
    public DoubleWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        Intrinsics.checkNotNull(params);
        // Only a positive width is replaced: height 40 gives width 80, while widths of 0,
        // MATCH_PARENT and WRAP_CONTENT are kept.
        if (params.width > 0) {
            params.width = params.height * 2;
        }
        super.setLayoutParams(params);
    }
}
