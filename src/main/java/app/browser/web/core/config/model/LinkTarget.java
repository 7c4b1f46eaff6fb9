/*
 * The four places a link may open, used by ExternalLinksConfig and ExternalLinkRule.
 */
package app.browser.web.core.config.model;

public enum LinkTarget { CURRENT_WEBVIEW, MODAL_WEBVIEW, INAPP_BROWSER, OUTSIDE_OF_APP }
