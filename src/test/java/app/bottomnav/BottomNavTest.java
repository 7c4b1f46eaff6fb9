package app.bottomnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationBehavior;

import app.bottomnav.state.SavedState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomNavTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ValueAnimator animated(Object value) {
        ValueAnimator animator = value instanceof Integer
                ? ValueAnimator.ofArgb((Integer) value, (Integer) value)
                : ValueAnimator.ofFloat((Float) value, (Float) value);
        animator.setCurrentFraction(0.5f);
        return animator;
    }

    private View withMargins() {
        View view = new View(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        return view;
    }

    @Test
    public void animatorsApplyTheirValueToTheirView() {
        View view = new View(context);
        new AlphaAnimator(view).onAnimationUpdate(animated(0.25f));
        assertEquals(0.25f, view.getAlpha(), 0f);

        View top = withMargins();
        new TopMarginAnimator(top).onAnimationUpdate(animated(7.5f));
        assertEquals(7, ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin);

        TextView text = new TextView(context);
        new TextColorAnimator(text).onAnimationUpdate(animated(Color.BLUE));
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        new TextSizeAnimator(text).onAnimationUpdate(animated(31f));
        assertEquals(31f, text.getTextSize(), 0f);

        ImageView image = new ImageView(context);
        Drawable original = new ColorDrawable(Color.WHITE);
        new ImageTintAnimator(image, original, true).onAnimationUpdate(animated(Color.GREEN));
        assertNotSame(original, image.getDrawable());
        assertNotNull(image.getDrawable().getColorFilter());
        new ImageTintAnimator(image, original, false).onAnimationUpdate(animated(Color.GREEN));
        assertSame(original, image.getDrawable());
    }

    @Test
    public void tabItemResolvesIconFromItsIdOrGivesItsDrawable() {
        assertNotNull(new TabItem("Home", android.R.drawable.ic_menu_add).resolveIcon(context));
        TabItem noId = new TabItem("Cart", 0);
        noId.icon = new ColorDrawable(Color.BLACK);
        assertSame(noId.icon, noId.resolveIcon(context));
    }

    private List<Integer> clickTab(int tabs, int index) {
        AHBottomNavigation navigation = new AHBottomNavigation(context);
        for (int i = 0; i < tabs; i++) {
            navigation.addItem(new TabItem("Tab " + i, android.R.drawable.ic_menu_add));
        }
        List<Integer> selected = new ArrayList<>();
        navigation.setOnTabSelectedListener((position, wasSelected) -> selected.add(position));
        navigation.getChildAt(index).performClick();
        assertEquals(index, navigation.getCurrentItem());
        return selected;
    }

    @Test
    public void tabListenersSelectTheirTabAndTheBarReportsIt() {
        // Up to three tabs are classic tabs (TabClickListener), more are small tabs (TabSelectListener).
        assertEquals(List.of(2), clickTab(3, 2));
        assertEquals(List.of(4), clickTab(5, 4));
    }

    @Test
    public void selectedSmallTabGrowsWiderThanTheOthers() {
        AHBottomNavigation navigation = new AHBottomNavigation(context);
        for (int i = 0; i < 5; i++) {
            navigation.addItem(new TabItem("Tab " + i, 0));
        }
        navigation.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int exactly = View.MeasureSpec.EXACTLY;
        navigation.measure(View.MeasureSpec.makeMeasureSpec(500, exactly), View.MeasureSpec.makeMeasureSpec(56, exactly));
        navigation.layout(0, 0, 500, 56);
        assertTrue(navigation.getChildAt(3).getWidth() > navigation.getChildAt(4).getWidth());
        assertEquals(navigation.getChildAt(4).getWidth(), navigation.getChildAt(0).getWidth(), 1);
    }

    @Test
    public void savedStateSurvivesParcel() {
        SavedState state = new SavedState();
        state.label = "Home";
        state.index = 3;
        state.size = 5;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SavedState copy = SavedState.CREATOR.createFromParcel(parcel);
        assertEquals("Home", copy.label);
        assertEquals(3, copy.index);
        assertEquals(5, copy.size);
    }

    @Test
    public void layoutListenerReportsVisibleHeightToPositionListener() {
        AHBottomNavigationBehavior<View> behavior = new AHBottomNavigationBehavior<>();
        View bar = new View(context);
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        bar.setTranslationY(20f);
        BottomNavLayoutListener listener = new BottomNavLayoutListener(behavior);
        listener.onAnimationUpdate(bar);
        List<Integer> positions = new ArrayList<>();
        behavior.navigationPositionListener = positions::add;
        listener.onAnimationUpdate(bar);
        assertEquals(List.of(36), positions);
    }
}
