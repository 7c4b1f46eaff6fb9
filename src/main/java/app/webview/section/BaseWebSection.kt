/*
 * Builds a screen section around a web view, wiring the web view's page events into a
 * SectionController and exposing an anonymous SectionBridge for outside control. Page start,
 * progress and finish callbacks update the controller's flags (isPageLoading, hasLaunched,
 * lastUrl) and fan events out to the controller's page listeners. Every navigation request,
 * whether from the web view, the bridge or a barcode scan, first goes through
 * controller.controlNavigation, and loadUrl runs only when that returns false. setProgressDelegate
 * must be called before createView, because createView reads the lateinit progressViewProvider.
 * Barcode scans come back through onActivityResult, which fills the pending callback URL and
 * navigates to it.
 */
package app.webview.section

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mivario.mobile.framework.section.elements.features.BarcodeDelegate
import com.mivario.mobile.framework.ui.webview.CustomizableWebView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.zxing.integration.android.IntentIntegrator
import com.rodanandfields.com.rf.pulse.R
import app.browser.links.*
import app.log.logm
import app.section.SectionBase
import app.browser.links.screen.callbacks.ScreenListener
import app.browser.links.section.ProgressViewProvider
import app.section.elements.barcode.BarcodeState
import app.section.elements.barcode.BarcodeStateBridge
import app.section.elements.barcode.DefaultBarcodeDelegate
import app.section.elements.navigation.drawer.DrawerAdapter
import app.section.elements.navigation.drawer.DrawerItem
import app.section.elements.navigation.navbar.NavbarView
import app.section.elements.navigation.navbar.items.ScriptHost
import app.section.elements.navigation.navbar.items.drawer.SideType
import app.webview.hub.PageStateListener
import sdk.bridge.SectionBridge
import app.browser.links.section.SectionListener
import app.web.framework.core.ui.page.state.scroll.SectionState
import app.main.js.bridge.JsInterface
import app.repository.JsInterfaceRegistry
import app.repository.JsInterfaceRegistryImpl
import com.mivario.mobile.framework.js.injections.JsInjection
import sdk.js.script.JsScript
import app.js.ScriptExecutor
import web.engine.client.base.interceptor.RequestInterceptor
import sdk.section.delegate.PageListenerSet
import sdk.section.delegate.ProgressHandler
import sdk.section.delegate.SectionStateDelegate
import sdk.section.delegate.SectionViewDelegate
import sdk.section.navbar.model.state.NavbarState

/**
 * startingUrl is mutable and is the URL that every reload variant loads and that isInternalUrl
 * always accepts; subclasses change behaviour through the open loadUrl, showLoading, hideLoading,
 * executeJS and addJsInterface.
 */
@SuppressLint("SetJavaScriptEnabled")
internal abstract class BaseWebSection(
        protected val context: Context,
        id: Int,
        protected val navbar: NavbarView,
        protected val config: SectionConfig,
        protected var startingUrl: String
) : SectionBase, SectionController.SectionCallbackHost, ScriptHost, ScriptExecutor {
    // region - var
    lateinit var progressViewProvider: ProgressViewProvider
    /**
     * Replaced through the bridge's setSectionState and null until then.
     */
    protected var sectionState: SectionState? = null
    /**
     * Replaceable through the bridge; showLoading and hideLoading always use whichever handler is
     * current at call time.
     */
    protected var progressHandler: ProgressHandler = ProgressHandler()

    /**
     * Set through the bridge only; the page events raised in init go to controller.pageListeners,
     * not to this set.
     */
    private var pageListeners: PageListenerSet? = null

    /**
     * Control surface handed out by provideBridge; most calls forward to the controller, the
     * navbar or the inflated views, and its lambdas read controller and webView lazily, so they
     * work even though those properties are declared after it.
     */
    private val bridge = object : SectionBridge {
        // Default action for performReload: like reload(true), it always sets hasLaunched, so the
        // next onPageFinished clears the web view history; setReloadAction can replace it.
        private var reloadAction: () -> Unit = {
            if (controller.progressConfig.showLoadingIndicator) {
                showLoading()
            }
            loadUrl(startingUrl)
            controller.hasLaunched = true
        }

        // Reloads the current page in place, without the loading indicator and without touching
        // hasLaunched.
        val refreshAction: () -> Unit = {
            webView.reload()
        }

        override fun reload(clearHistory: Boolean) {
            if (controller.progressConfig.showLoadingIndicator) {
                showLoading()
            }
            loadUrl(startingUrl)
            // With clearHistory false, hasLaunched keeps whatever value it had, so history
            // survives unless a launch was already pending.
            if (clearHistory) {
                controller.hasLaunched = true
            }
        }

        override fun canGoBack(): Boolean = webView.canGoBack()

        override fun setNavbarVisible(show: Boolean) {
            navbarContainer.visibility = if (show) View.VISIBLE else View.GONE
        }

        // A null delegate falls back to DefaultBarcodeDelegate, so onActivityResult always has a
        // delegate to call.
        override fun setBarcodeDelegate(delegate: BarcodeDelegate?) {
            barcodeState.delegate = delegate ?: DefaultBarcodeDelegate
        }

        override fun setSectionState(state: SectionState?) {
            this@BaseWebSection.sectionState = state
        }

        override fun addInterceptor(interceptor: RequestInterceptor) {
            controller.addInterceptor(interceptor)
        }

        override fun addPageListener(listener: SectionListener) {
            controller.pageListeners.add(listener)
        }

        override fun removePageListener(listener: SectionListener) {
            controller.pageListeners.remove(listener)
        }

        override fun updateNavbar() {
            navbar.update()
        }

        override fun setSectionDelegate(delegate: SectionStateDelegate) {
            controller.sectionDelegate = delegate
        }

        override fun navigate(url: String) {
            // controlNavigation returning true means the controller handled the URL itself, so the
            // web view does not load it.
            if (!controller.controlNavigation(url)) {
                loadUrl(url)
            }
        }

        override fun addJsInjection(injection: JsInjection) {
            controller.addJsInjection(injection)
        }

        override fun setTitle(text: String) = navbar.setTitle(text)

        override fun getNavbarState(): NavbarState = navbar.getNavbarState()

        // Closes both sides without checking which one is open.
        override fun closeDrawers() {
            drawerLayout.closeDrawer(Gravity.LEFT)
            drawerLayout.closeDrawer(Gravity.RIGHT)
        }

        override fun registerJsInterface(jsInterface: JsInterface) = addJsInterface(jsInterface)

        override fun scrollToTop(smooth: Boolean) {
            if (smooth) {
                // Animates the scrollY property from its current value to 0 over 400 ms; the
                // non-smooth branch jumps there at once.
                ObjectAnimator.ofInt(webView, "scrollY", 0).apply {
                    duration = 400
                }.start()
            } else {
                webView.scrollY = 0
            }
        }

        override fun refreshPage() {
            refreshAction()
        }

        override fun setViewDelegate(viewDelegate: SectionViewDelegate?) {
            this@BaseWebSection.viewDelegate = viewDelegate
        }

        override fun setPageListeners(listeners: PageListenerSet?) {
            this@BaseWebSection.pageListeners = listeners
        }

        override fun setProgressHandler(handler: ProgressHandler) {
            this@BaseWebSection.progressHandler = handler
        }

        // Null until the web view has a URL.
        override fun getCurrentUrl(): String? = webView.url

        override fun performReload() {
            reloadAction()
        }

        override fun setReloadAction(action: () -> Unit) {
            reloadAction = action
        }

        override fun evaluateScript(script: JsScript) = runScript(script)
    }

    override fun provideBridge(): SectionBridge = bridge
    private var viewDelegate: SectionViewDelegate? = null
    protected var popupWebView: CustomizableWebView? = null
    // endregion

    // region - views
    protected val sectionView: ViewGroup = LinearLayout.inflate(context, R.layout.web_section, null) as ViewGroup
    protected val webView: CustomizableWebView = sectionView.findViewById(R.id.webView)
    protected val drawerLayout: DrawerLayout = sectionView.findViewById(R.id.drawer_layout)
    private val leftDrawer: ListView = sectionView.findViewById(R.id.nav_view_left)
    private val rightDrawer: ListView = sectionView.findViewById(R.id.nav_view_right)
    protected val swipeRefreshLayout: SwipeRefreshLayout = sectionView.findViewById(R.id.pull_to_refresh)
    protected val progressContainer = sectionView.findViewById<ViewGroup>(R.id.web_progress_container)
    /**
     * Looked up again on every access instead of being cached like the other views.
     */
    private val navbarContainer: ViewGroup
        get() = sectionView.findViewById(R.id.navbar_container)

    // endregion

    val controller = SectionController(this, id, config)
    /**
     * Holds the pending scan callback URL and the delegate that onActivityResult consults.
     */
    val barcodeState = BarcodeState(context)
    /** The section's JavaScript interfaces: the ones its web view has. */
    val jsInterfaces: JsInterfaceRegistry = JsInterfaceRegistryImpl()

    // region - view logic

    override fun isInternalUrl(url: String): Boolean {
        if (url != startingUrl) {
            controller.progressConfig.internalUrlPatterns.forEach {
                if (it.containsMatchIn(url)) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun setProgressDelegate(delegate: ProgressViewProvider) {
        this.progressViewProvider = delegate
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    open fun addJsInterface(jsInterface: JsInterface) {
        // Recorded in the registry and injected into the web view under the interface's own name,
        // which is the name page scripts use.
        jsInterfaces.addJsInterface(jsInterface)
        webView.addJavascriptInterface(jsInterface, jsInterface.interfaceName)
    }

    override fun onActivated() {
        controller.isActive = true
    }

    override fun onDeactivated() {
        controller.isActive = false
    }

    open fun openUrl(url: String) {
       // Hands the URL to openInExternalApp rather than loading it in this section's web view.
       openInExternalApp(context, url)
    }

    open fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Throws UninitializedPropertyAccessException at the progress view step if setProgressDelegate
     * has not been called yet.
     */
    override fun createView(): View {
        val navbarView = navbar.createView(navbarContainer)
        navbarContainer.addView(navbarView)
        // The floating scan button exists only when the config has a barcodeButton, and its
        // position picks one of four corner containers.
        config.barcodeButton?.let { barcodeButton ->
            val button = FloatingActionButton(context).apply {
                setImageResource(R.drawable.barcode)
                backgroundTintList = this@BaseWebSection.context.resources.getColorStateList(R.color.fab_bg)
                setOnClickListener(BarcodeButtonClickListener(this@BaseWebSection, barcodeButton))
            }
            val container = when (barcodeButton.position) {
                BarcodePosition.TOP_LEFT -> sectionView.findViewById<View>(R.id.feature_container_top_left)
                BarcodePosition.TOP_RIGHT -> sectionView.findViewById<View>(R.id.feature_container_top_right)
                BarcodePosition.BOTTOM_LEFT -> sectionView.findViewById<View>(R.id.feature_container_bottom_left)
                BarcodePosition.BOTTOM_RIGHT -> sectionView.findViewById<View>(R.id.feature_container_bottom_right)
            } as ViewGroup
            container.addView(button)
        }
        // Makes barcodeState reachable from page JavaScript.
        addJsInterface(BarcodeStateBridge(barcodeState))

        progressContainer.addView(progressViewProvider.progressView)
        return sectionView
    }

    protected open fun showLoading() {
        progressHandler.show(progressContainer)
    }

    protected open fun stopLoading() {
        webView.stopLoading()
    }

    protected open fun hideLoading() {
        progressHandler.hide(progressContainer)
    }

    open fun executeJS(script: String, resultHandler: (String, ScriptExecutor) -> Unit) {
        // The result string is whatever evaluateJavascript reports for the script's value, and the
        // handler also gets this section so it can run further scripts.
        webView.evaluateJavascript(script) { result -> resultHandler(result, this@BaseWebSection) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        var url: String? = null

        // Scan results are handled only while a callback URL is pending; otherwise the method
        // returns false.
        if (barcodeState.callbackUrl.isNotEmpty()) {
            // Returns null when the request code does not belong to the scanner.
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
            if (result != null && result.contents != null) {
                logm("Scanned: ${result.contents}")

                if (!barcodeState.delegate.shouldOverrideValueProcessing(result.contents, result.formatName)) {
                    // the callback url carries a "%@" placeholder for the encoded scan value
                    url = barcodeState.callbackUrl.replace(
                            "%@",
                            Uri.encode(barcodeState.delegate.onValue(result.contents, result.formatName))
                    )
                    // Cleared so that later activity results are not taken as scans for the same
                    // callback.
                    barcodeState.callbackUrl = ""
                }
            }
        }

        if (url != null) {
            if (!controller.controlNavigation(url)) {
                loadUrl(url)
            }
            // True tells the caller the result was consumed, even when the controller handled the
            // navigation itself.
            return true
        }
        return false
    }

    override fun onBackPressed(): Boolean {
        // Order of precedence is the navbar, then open drawers, then web history; returning false
        // leaves the back press to the caller.
        if (navbar.onBackPressed()) {
            return true
        }
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            bridge.closeDrawers()
            return true
        }
        // While a launch is pending (hasLaunched stays true until the next onPageFinished), back
        // does not step through the history that is about to be cleared.
        if (!controller.hasLaunched && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun runScript(script: JsScript) {
        // The script's JsResultHandler receives the raw result along with this section.
        executeJS(script.source(), JsScript.JsResultHandler(script))
    }

    override fun reload() {
        // Unlike the bridge's reload and performReload, this never sets hasLaunched, so history is
        // kept.
        if (controller.progressConfig.showLoadingIndicator) {
            showLoading()
        }
        loadUrl(startingUrl)
    }

    protected open fun setDrawerItems(side: SideType, elements: List<DrawerItem>) {
        val drawer = when (side) {
            SideType.LEFT -> leftDrawer
            SideType.RIGHT -> rightDrawer
        }
        // An empty list locks that drawer closed so it cannot be swiped open; any items unlock it.
        drawerLayout.setDrawerLockMode(if (elements.isEmpty()) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED, drawer)
        drawer.adapter = DrawerAdapter(
                context, bridge, elements, config.theme
        )
    }

    override fun refresh() {
        // Does nothing while the section is inactive and no page is loading.
        if (controller.isActive || controller.isPageLoading) {
            navbar.onRefresh()
            webView.reload()
        }
    }

    override fun setStateDelegate(delegate: SectionStateDelegate) {
        controller.stateDelegate = delegate
    }

    override fun setCallback(callback: ScreenListener) {

    }

    init {
        // Attaches the navbar before the web view listeners are installed.
        navbar.attach(this@BaseWebSection)
        webView.setCustomPageStateListener(object : PageStateListener {
            override fun onPageFinished(url: String) {
                logm("Finishing url $url")
                controller.apply {
                    // A pending launch clears history once the launched page finishes, so back
                    // cannot return to earlier pages; the flag is then reset for the next load.
                    if (hasLaunched) {
                        this@BaseWebSection.webView.clearHistory()
                    }
                    hasLaunched = false
                    pageListeners.modificationSafeForEach(FinishedEvent(url))
                    // Set false only after the finished listeners run, so they still see the page
                    // as loading.
                    isPageLoading = false
                }
            }

            override fun onProgressChanged(url: String, progress: Int) {
                // Reports the web view's current URL rather than the callback's url argument.
                val currentUrl = webView.url
                controller.apply {
                    pageListeners.modificationSafeForEach(ProgressEvent(currentUrl, progress))
                    // With a threshold of 80, progress 50 only sends a ProgressEvent, while
                    // progress 85 also hides the indicator and sends a UrlEvent if the URL differs
                    // from lastUrl, so each new URL is announced once.
                    if (progressConfig.progressThreshold <= progress) {
                        if (progressConfig.showLoadingIndicator) {
                            this@BaseWebSection.hideLoading()
                        }
                        if (lastUrl != currentUrl) {
                            pageListeners.modificationSafeForEach(UrlEvent(currentUrl))
                            lastUrl = currentUrl
                        }
                    }

                }
            }

            override fun onPageStarted(url: String) {
                logm("Starting url $url")
                controller.apply {
                    isPageLoading = true
                    pageListeners.modificationSafeForEach(StartedEvent(url))
                }
                // Stops the pull-to-refresh spinner as soon as a new page begins.
                swipeRefreshLayout.isRefreshing = false
            }
        })

        // The controller's answer decides whether the web view's own load of the requested URL
        // goes ahead.
        webView.setCustomShouldOverrideUrl { request -> controller.controlNavigation(request.url.toString()) }

        webView.setCustomNewWindowListener { url, view ->
            popupWebView = view
            controller.displayPopup(url)
        }

        webView.setUserAgentSuffix(config.userAgentSuffix)
        webView.setAllowPullToRefresh(config.allowPullToRefresh)
        // With zoom disabled, the page is also zoomed out. Otherwise pinch zoom is enabled while
        // the on-screen zoom buttons stay hidden.
        if (config.zoomDisabled) {
            webView.settings.setSupportZoom(false)
            webView.zoomOut()
        } else {
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
        }

        if (config.consumeProgressClicks) {
            // An empty click listener makes the progress overlay clickable, so taps stop there
            // instead of reaching the views beneath it.
            progressContainer.setOnClickListener { }
        }


        swipeRefreshLayout.setOnRefreshListener { refresh() }

        // Both drawers start locked closed until setDrawerItems supplies items.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer)

        // Color.parseColor throws IllegalArgumentException if a theme colour string cannot be
        // parsed, which would fail construction.
        leftDrawer.setDivider(ColorDrawable(Color.parseColor(config.theme.dividerColor)))
        leftDrawer.dividerHeight = 1
        rightDrawer.setDivider(ColorDrawable(Color.parseColor(config.theme.dividerColor)))
        rightDrawer.dividerHeight = 1

        leftDrawer.setBackgroundColor(Color.parseColor(config.theme.backgroundColor))
        rightDrawer.setBackgroundColor(Color.parseColor(config.theme.backgroundColor))
    }

}
