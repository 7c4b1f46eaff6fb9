/*
 * Robolectric tests of the bottom navigation pieces. They cover TabItem icon lookup, tab clicks on
 * an AHBottomNavigation reaching its tab-selected listener and current item, and the animated look
 * of a selected small tab. They also cover SavedState surviving a Parcel round trip, and
 * BottomNavLayoutListener reporting how much of the bar is visible to the behavior's position
 * listener.
 */
package app.bottomnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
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

    @Test
    public void tabItemResolvesIconFromItsIdOrGivesItsDrawable() {
        // A non-zero resource id is resolved through the context. With id 0, the drawable set on
        // icon is returned as the same instance.
        assertNotNull(new TabItem("Home", android.R.drawable.ic_menu_add).resolveIcon(context));
        TabItem noId = new TabItem("Cart", 0);
        noId.icon = new ColorDrawable(Color.BLACK);
        assertSame(noId.icon, noId.resolveIcon(context));
    }

    /**
     * Builds a bar with the given tab count, records each position its listener is told, clicks
     * the child at index, and checks the bar's current item before returning the record.
     */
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
    public void selectingASmallTabAnimatesItToTheSelectedLookAndTheOldOneBack() {
        AHBottomNavigation navigation = new AHBottomNavigation(context);
        navigation.setAccentColor(Color.RED);
        for (int i = 0; i < 5; i++) {
            navigation.addItem(new TabItem("Tab " + i, android.R.drawable.ic_menu_add));
        }
        navigation.getChildAt(3).performClick();
        // Lets the selection animations run for a full second before sizes, alphas and colors are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int exactly = View.MeasureSpec.EXACTLY;
        // An exact 500 by 56 layout gives every tab a real width to compare.
        navigation.measure(View.MeasureSpec.makeMeasureSpec(500, exactly), View.MeasureSpec.makeMeasureSpec(56, exactly));
        navigation.layout(0, 0, 500, 56);
        ViewGroup selected = (ViewGroup) navigation.getChildAt(3);
        ViewGroup old = (ViewGroup) navigation.getChildAt(0);
        // The selected small tab grows wider than an unselected one. The previously selected tab
        // returns to the unselected width, within one pixel.
        assertTrue(selected.getWidth() > navigation.getChildAt(4).getWidth());
        assertEquals(navigation.getChildAt(4).getWidth(), old.getWidth(), 1);
        TextView title = (TextView) selected.getChildAt(1);
        TextView oldTitle = (TextView) old.getChildAt(1);
        // Only the selected tab shows its title, which is opaque, larger and in the accent color;
        // the old title is fully transparent.
        assertEquals(1f, title.getAlpha(), 0f);
        assertEquals(0f, oldTitle.getAlpha(), 0f);
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertTrue(title.getTextSize() > oldTitle.getTextSize());
        // The selected icon sits higher than the old one and is tinted with the accent color
        // through an SRC_IN filter.
        assertTrue(selected.getChildAt(0).getTop() < old.getChildAt(0).getTop());
        ImageView icon = (ImageView) selected.getChildAt(0);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), icon.getDrawable().getColorFilter());
    }

    @Test
    public void savedStateSurvivesParcel() {
        SavedState state = new SavedState();
        state.label = "Home";
        state.index = 3;
        state.size = 5;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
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
        // With a measured height of 56 and translationY of 20, the visible part is 56 - 20 = 36,
        // the single value expected below.
        bar.setTranslationY(20f);
        BottomNavLayoutListener listener = new BottomNavLayoutListener(behavior);
        // This update comes before any position listener is set, so only the second update is
        // recorded.
        listener.onAnimationUpdate(bar);
        List<Integer> positions = new ArrayList<>();
        behavior.navigationPositionListener = positions::add;
        listener.onAnimationUpdate(bar);
        assertEquals(List.of(36), positions);
    }
}
