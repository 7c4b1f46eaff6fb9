package com.mivario.mobile.framework;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.mivario.mobile.framework.data.login.LoginEventListener;
import com.rodanandfields.com.rf.pulse.R;

import app.bottomnav.TabItem;
import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.ForceLoginConfig;
import app.browser.web.core.config.model.LoggedInStateCheck;
import app.browser.web.core.config.model.LoginConfig;
import app.browser.web.core.config.model.ScriptInjection;
import app.browser.web.core.config.model.SectionConfig;
import app.browser.web.core.config.model.StyleConfig;
import app.browser.web.core.config.model.UrlCheck;
import app.main.AnalyticsKt;
import app.main.FirstPageReadyCallback;
import app.main.MainScreenActivity;
import app.main.SectionCallback;
import app.main.SectionPagerListener;
import app.main.SectionProgressProvider;
import app.main.SectionUrlHandler;
import app.main.ui.callback.UrlHandler;
import app.main.ui.tab.TabListener;
import app.repository.CartRepository;
import app.repository.ConfigListener;
import app.repository.ConfigSource;
import app.repository.InterceptorRegistry;
import app.repository.login.LoginInfoRepository;
import app.repository.login.SessionStateRepository;
import app.section.elements.navigation.navbar.NavbarView;
import app.util.KoinUtils;
import app.web.framework.core.command.model.ScriptCommand;
import app.web.framework.core.command.model.SectionCommand;
import app.web.shell.core.ScriptResults;
import app.web.framework.core.command.model.LoginRequestFactory;
import app.web.framework.core.section.WebSection;
import app.web.framework.core.section.listener.Section;
import app.webview.NoOpCallback;

import d.a.a.a.login.LoginFormScripts;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

import timber.log.Timber;

import webforms.client.script.core.login.api.FormScript;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the main screen from the app config: one WebSection per config section, each in the
 * container and on the tab bar, and the forced-login section. It shows the selected section and
 * tells the view's hooks what happens.
 */
public final class MainScreenPresenter implements ConfigListener {
    public final MainScreenActivity view;
    public final ArrayList<WebSection> sections = new ArrayList<>();
    public int currentIndex;
    public AppConfig config;
    /** True with a forced login, which happens in its own section (forIndex(-1)). */
    public boolean globalLogin;
    /** The forced-login section, with a forced login. */
    public WebSection loginSection;
    public final SectionControllers sectionControllers = new SectionControllers(this);
    public final TabController tabController = new TabController(this);
    public final LoginHandler loginHandler = new LoginHandler(this);
    public Session session;
    public LoginRequestFactory loginRequestFactory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConfigSource configSource;

    public MainScreenPresenter(MainScreenActivity view) {
        this.view = view;
    }

    /** Called by the view once its layout is set. */
    public void start() {
        tabController.tabBar = new TabBar(view.findViewById(R.id.tab_bar), tabController);
        session = new Session(new User(get(LoginInfoRepository.class)));
        loginRequestFactory = get(LoginRequestFactory.class);
        configSource = get(ConfigSource.class);
        configSource.addListener(this);
    }

    public void stop() {
        configSource.removeListener(this);
        loginHandler.stop();
    }

    /**
     * The config may come on any thread, and while the view is still starting: the screen is
     * built from it on the main thread, once the view is up.
     */
    @Override
    public void onConfigChanged(AppConfig config) {
        mainHandler.post(() -> show(config));
    }

    public void show(AppConfig config) {
        // The screen is built once, from the first config.
        configSource.removeListener(this);
        this.config = config;
        globalLogin = config.login instanceof ForceLoginConfig;
        InterceptorRegistry registry = get(InterceptorRegistry.class);
        ViewGroup container = view.findViewById(R.id.container);
        for (int i = 0; i < config.sections.size(); i++) {
            WebSection section = createSection(i, config.sections.get(i), registry);
            container.addView(section.createView());
            sections.add(section);
        }
        tabController.tabBar.setTabs(config);
        view.onSectionsLoaded();
        for (Map.Entry<Integer, List<Section>> entry : view.getSectionListenerMap().entrySet()) {
            sections.get(entry.getKey()).getController().pageListeners.addAll(entry.getValue());
        }
        for (WebSection section : sections) {
            // The view's handler first, then the sections that handle the URL.
            UrlHandler viewHandler = section.getController().navigationHandler;
            UrlHandler sectionHandler = new SectionUrlHandler(section, this);
            section.setNavigationHandler(url -> (viewHandler != null && viewHandler.handleUrl(url)) || sectionHandler.handleUrl(url));
        }
        WebSection home = sections.get(view.getHomeSectionIndex());
        home.getController().pageListeners.add(new FirstPageReadyCallback(this));
        get(CartRepository.class).addListener(new SectionPagerListener(this));
        tabController.showSection(view.getHomeSectionIndex());
        if (globalLogin) {
            loginSection = createSection(-1, ((ForceLoginConfig) config.login).section, registry);
            ((ViewGroup) view.findViewById(R.id.login_container)).addView(loginSection.createView());
            loginSection.onActivated();
            loginHandler.showLogin(true, null);
        }
        if (config.login != null) {
            loginHandler.start(config.login, get(SessionStateRepository.class), get(LoginFormScripts.class));
        }
        home.load();
        if (loginSection != null) {
            loginSection.load();
        }
    }

    private WebSection createSection(int id, SectionConfig sectionConfig, InterceptorRegistry registry) {
        WebSection section = new WebSection(view, id, config, sectionConfig, registry.getOrCreateChain(id), view.getUserAgentSuffix());
        section.setProgressDelegate(new SectionProgressProvider(this));
        section.setCallback(new SectionCallback(this));
        String cartCounter = sectionConfig.injection.shoppingCartCounterSelector;
        if (cartCounter != null) {
            // The page's cart counter, read on each progress, is the cart count.
            CartRepository cart = get(CartRepository.class);
            String script = "(function(){var e=document.querySelector(" + JSONObject.quote(cartCounter) + ");return e?e.textContent:null})()";
            section.addCommand(new ScriptCommand(script, null, (result, executor) -> {
                setCartCount(cart, ScriptResults.normalize(result));
                return Unit.INSTANCE;
            }, 0L, 10));
        }
        for (ScriptInjection script : sectionConfig.injection.scripts) {
            // Document start and end are the page's start and finish.
            SectionCommand.Mode mode = SectionCommand.Mode.valueOf(script.execution.name().replace("Document", ""));
            section.addCommand(new SectionCommand(script.script.source, mode, null, NoOpCallback.INSTANCE, 4));
        }
        return section;
    }

    /** A counter text that is no number leaves the count as it is. */
    private static void setCartCount(CartRepository cart, String text) {
        try {
            cart.setCount(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            Timber.d("cart counter is not a number: %s", text);
        }
    }

    /** The links that the view does not handle itself are not handled. */
    public boolean handleDeepLink(String url) {
        return url != null && view.handleDeepLink(url);
    }

    /** Selects the section's tab, which shows the section. */
    public void selectSection(int index) {
        tabController.tabBar.selectTab(index, true);
    }

    private <T> T get(Class<T> type) {
        return KoinUtils.getKoin(view).get(Reflection.getOrCreateKotlinClass(type), null, null);
    }

    /** The sections by index; -1 is the forced-login section. */
    public static final class SectionControllers {
        public final MainScreenPresenter presenter;

        public SectionControllers(MainScreenPresenter presenter) {
            this.presenter = presenter;
        }

        public WebSection forIndex(int index) {
            return index == -1 ? presenter.loginSection : presenter.sections.get(index);
        }
    }

    /**
     * Runs the login in the login section (the forced-login one, else the home section): its
     * login form scripts, and the config's logged-in state check on each of its pages, which
     * gives the session's state. The page that follows a submitted login (the login button, or a
     * form that a login script submits) answers it: when it fails the check, the login failed.
     * With a forced login, the login section shows above the tabs while the login is required.
     */
    public static final class LoginHandler extends LoginEventListener {
        public final MainScreenPresenter presenter;
        public SessionStateRepository sessionState;
        public List<LoginEventListener> viewListeners = new ArrayList<>();
        public boolean loginPage;
        /** Armed by a submitted login until the next page answers it. */
        public boolean submitted;

        public LoginHandler(MainScreenPresenter presenter) {
            this.presenter = presenter;
        }

        public void start(LoginConfig login, SessionStateRepository sessionState, LoginFormScripts formScripts) {
            WebSection section = presenter.sectionControllers.forIndex(presenter.globalLogin ? -1 : presenter.view.getHomeSectionIndex());
            for (FormScript script : formScripts.create(login.options).getScripts()) {
                section.addCommand(script);
            }
            LoggedInStateCheck check = login.loggedInStateCheck;
            if (check == null) {
                return;
            }
            this.sessionState = sessionState;
            sessionState.setRememberedSession(AnalyticsKt.isSubscriptionType(login));
            sessionState.addListener(this);
            viewListeners = presenter.view.getLoginListeners();
            for (LoginEventListener listener : viewListeners) {
                sessionState.addListener(listener);
            }
            section.setFormSubmitListener(() -> submitted = true);
            section.getController().pageListeners.add(new Section() {
                @Override
                public void onPageFinished(String url) {
                    boolean loggedIn = check.url.toRegex().matches(url);
                    showLogin(!loggedIn, url);
                    sessionState.setLoggedIn(loggedIn);
                    if (!loggedIn && submitted) {
                        sessionState.notifyLoginFailed();
                    }
                    submitted = false;
                    if (!loggedIn && !loginPage) {
                        presenter.view.onLoginReady();
                    }
                    loginPage = !loggedIn;
                }
            });
        }

        public void stop() {
            if (sessionState != null) {
                sessionState.removeListener(this);
                for (LoginEventListener listener : viewListeners) {
                    sessionState.removeListener(listener);
                }
            }
        }

        /**
         * With a forced login: shows the login section while the login is required, unless it
         * shows a URL that the config hides, and leaves the tabs' container to the view then.
         */
        public void showLogin(boolean required, String url) {
            if (!presenter.globalLogin) {
                return;
            }
            boolean hidden = false;
            for (UrlCheck check : ((ForceLoginConfig) presenter.config.login).urlsToHide) {
                hidden |= url != null && check.toRegex().matches(url);
            }
            presenter.view.findViewById(R.id.login_container).setVisibility(required && !hidden ? View.VISIBLE : View.GONE);
            ViewGroup tabs = presenter.view.findViewById(R.id.tabs_container);
            tabs.setVisibility(View.VISIBLE);
            if (required) {
                presenter.view.hideContainer(tabs);
            }
        }

        /** The tabs' pages were loaded without the session: they load again with it. */
        @Override
        public void onLoginSuccessful() {
            for (WebSection section : presenter.sections) {
                section.reload();
            }
        }
    }

    /** The login session: its user. */
    public static final class Session {
        public final User user;

        public Session(User user) {
            this.user = user;
        }
    }

    /** The user that logs in: the id is the saved login. */
    public static final class User {
        public final LoginInfoRepository loginInfoRepository;

        public User(LoginInfoRepository loginInfoRepository) {
            this.loginInfoRepository = loginInfoRepository;
        }

        public String getId() {
            return loginInfoRepository.getLogin();
        }
    }

    /** Shows the section of the selected tab and tells the listener. */
    public static final class TabController {
        public final MainScreenPresenter presenter;
        public TabListener listener;
        public TabBar tabBar;

        public TabController(MainScreenPresenter presenter) {
            this.presenter = presenter;
        }

        public void showSection(int index) {
            List<WebSection> sections = presenter.sections;
            ViewGroup container = presenter.view.findViewById(R.id.container);
            for (int i = 0; i < sections.size(); i++) {
                WebSection section = sections.get(i);
                container.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
                if (i == index) {
                    section.onActivated();
                } else {
                    section.onDeactivated();
                }
            }
            presenter.currentIndex = index;
        }

        public void onTabSelected(int index) {
            showSection(index);
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    }

    /**
     * The tab bar: one tab per config section, in the config style's colours, with the section's
     * image as its icon, and its active image while it is selected.
     */
    public static final class TabBar implements AHBottomNavigation.OnTabSelectedListener {
        public final AHBottomNavigation view;
        public final TabController controller;
        private final List<TabItem> items = new ArrayList<>();
        private List<SectionConfig> sections;

        public TabBar(AHBottomNavigation view, TabController controller) {
            this.view = view;
            this.controller = controller;
            view.setOnTabSelectedListener(this);
        }

        public void setTabs(AppConfig config) {
            StyleConfig style = config.style;
            if (style.tabBarBackgroundColor != null) {
                view.setBackgroundColor(Color.parseColor(style.tabBarBackgroundColor));
            }
            if (style.tabBarSelectedColor != null) {
                view.setAccentColor(Color.parseColor(style.tabBarSelectedColor));
            }
            if (style.tabBarUnselectedColor != null) {
                view.setInactiveColor(Color.parseColor(style.tabBarUnselectedColor));
            }
            sections = config.sections;
            for (SectionConfig section : sections) {
                items.add(new TabItem(section.title != null ? section.title : "", 0));
            }
            showIcons(view.getCurrentItem());
            for (TabItem item : items) {
                view.addItem(item);
            }
        }

        /**
         * Each tab's icon is its section's image, the selected tab's its active image if it has
         * one. True when an icon changed.
         */
        private boolean showIcons(int selected) {
            boolean changed = false;
            for (int i = 0; i < items.size(); i++) {
                int active = i == selected ? NavbarView.drawableOf(view.getContext(), sections.get(i).activeImage) : 0;
                int icon = active != 0 ? active : NavbarView.drawableOf(view.getContext(), sections.get(i).image);
                changed |= items.get(i).iconResId != icon;
                items.get(i).iconResId = icon;
            }
            return changed;
        }

        public void selectTab(int index, boolean notify) {
            view.setCurrentItem(index, notify);
        }

        @Override
        public boolean onTabSelected(int position, boolean wasSelected) {
            if (showIcons(position)) {
                view.refresh();
            }
            controller.onTabSelected(position);
            return true;
        }
    }
}
