package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mivario.mobile.framework.MainScreenPresenter;
import com.mivario.mobile.framework.data.login.LoginEventListener;
import com.rodanandfields.com.rf.pulse.R;

import app.web.framework.core.section.WebSection;
import app.web.framework.core.section.listener.Section;

import java.util.List;
import java.util.Map;

/**
 * The main screen: one web section per tab of the tab bar, the forced-login section above them
 * and the progress overlay above all. Its presenter builds the sections from the app config and
 * calls the hooks below when their moment comes.
 */
public abstract class MainScreenActivity extends AppCompatActivity {
    public final MainScreenPresenter presenter = new MainScreenPresenter(this);

    /** The view that each section shows while its page loads. */
    public abstract View createSectionProgressView();

    /** Called with the tabs' container while the login is required. */
    public abstract void hideContainer(ViewGroup viewGroup);

    /** True when the link was handled here. */
    public abstract boolean handleDeepLink(String url);

    /** Called when the login page is ready. */
    public abstract void onLoginReady();

    /** Appended to the sections' user agent. */
    public abstract String getUserAgentSuffix();

    /** Called once the sections are built, before any of them loads. */
    public abstract void onSectionsLoaded();

    /** The page listeners of each section, by section index. */
    public abstract Map<Integer, List<Section>> getSectionListenerMap();

    /** The listeners of the login session's events. */
    public abstract List<LoginEventListener> getLoginListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presenter.start();
    }

    /** Hands an activity result, such as a barcode scan, to the sections until one takes it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (WebSection section : presenter.sections) {
            if (section.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    /** Leaves the screen only when the current section did not use the press in its goBack. */
    @Override
    public void onBackPressed() {
        if (presenter.sections.isEmpty() || !presenter.sections.get(presenter.currentIndex).wentBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public View getSectionProgress() {
        return createSectionProgressView();
    }

    /** The index of the home section. */
    public abstract int getHomeSectionIndex();

    /** The link that the screen was opened with, if any. */
    public String getDeepLinkUrl() {
        return getIntent().getDataString();
    }

    public void hideProgress() {
        findViewById(R.id.progress_container).setVisibility(View.GONE);
    }

    public List<WebSection> getSections() {
        return presenter.sections;
    }

    public List<WebSection> getSectionControllers() {
        return presenter.sections;
    }

    /** The section that shows the login page: the forced-login one, else the current tab's. */
    public WebSection getWebPageSection() {
        return presenter.sectionControllers.forIndex(presenter.globalLogin ? -1 : presenter.currentIndex);
    }

    public void setTabBarVisible(boolean visible) {
        findViewById(R.id.tab_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
