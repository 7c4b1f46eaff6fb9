package com.mivario.mobile.framework.section.elements.ui.navbar.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Image view that is always measured as a square.
 */
public final class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // If only the width is exact, it is kept. If both are exact, the smaller wins: 100x60
        // gives 60x60. If only the height is exact, it is used. Otherwise the smaller size is used.
        if (widthMode == MeasureSpec.EXACTLY && width > 0) {
            if (heightMode == MeasureSpec.EXACTLY && height > 0) {
                width = Math.min(width, height);
            }
        } else if (heightMode == MeasureSpec.EXACTLY && height > 0) {
            width = height;
        } else {
            width = Math.min(width, height);
        }
        // The same exact spec is passed for both dimensions, so the result is always square.
        int squareSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }
}
