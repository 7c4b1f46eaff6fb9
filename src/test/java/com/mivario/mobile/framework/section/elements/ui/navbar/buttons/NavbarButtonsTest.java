/*
 * Measures and configures three custom views directly, with no activity. It covers how
 * SquareImageView sizes itself under each pair of measure specs, how DoubleWidthLinearLayout
 * treats the width it is given, and how MultiStateFrameLayout wraps its own width while keeping
 * the first params it gets for its children.
 */
package com.mivario.mobile.framework.section.elements.ui.navbar.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavbarButtonsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An empty attribute set lets the views be built with their two-argument constructors.
     */
    private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    /**
     * EXACTLY fixes the size, while AT_MOST only caps it.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    /**
     * Returns the measured width followed by the measured height of a freshly built view.
     */
    private int[] measureSquare(int widthSpec, int heightSpec) {
        SquareImageView view = new SquareImageView(context, attrs);
        view.measure(widthSpec, heightSpec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void squareImageViewMeasuresSquareByItsRules() {
        // Only the width exact: the width is kept.
        assertEquals(80, measureSquare(exactly(80), atMost(200))[1]);
        // Both exact: the smaller wins.
        int[] both = measureSquare(exactly(100), exactly(60));
        assertEquals(60, both[0]);
        assertEquals(60, both[1]);
        // Only the height exact: it is used.
        assertEquals(50, measureSquare(atMost(300), exactly(50))[0]);
        // Neither exact: the smaller size.
        int[] neither = measureSquare(atMost(70), atMost(40));
        assertEquals(40, neither[0]);
        assertEquals(40, neither[1]);
    }

    @Test
    public void doubleWidthLinearLayoutDoublesOnlyPositiveWidths() {
        DoubleWidthLinearLayout layout = new DoubleWidthLinearLayout(context, attrs);
        // Width 10 with height 40 comes back 80 wide, while WRAP_CONTENT passes through unchanged.
        layout.setLayoutParams(new ViewGroup.LayoutParams(10, 40));
        assertEquals(80, layout.getLayoutParams().width);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, layout.getLayoutParams().width);
    }

    @Test
    public void multiStateFrameLayoutWrapsAndHandsFirstParamsToChildren() {
        MultiStateFrameLayout frame = new MultiStateFrameLayout(context, attrs);
        View first = new View(context);
        frame.addView(first);
        // The existing child receives 120 by 48, and the frame's own width becomes WRAP_CONTENT.
        frame.setLayoutParams(new ViewGroup.LayoutParams(120, 48));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, frame.getLayoutParams().width);
        FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) first.getLayoutParams();
        assertEquals(120, childParams.width);
        assertEquals(48, childParams.height);
        // Later params do not change what the children get.
        frame.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // A child added after the second set still receives the same params object stored from the
        // first set.
        View second = new View(context);
        frame.addView(second);
        assertSame(childParams, second.getLayoutParams());
    }
}
