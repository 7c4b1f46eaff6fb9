/*
 * Reads typed values and link rules out of a Gson JSON config, and routes URLs to other apps.
 * Required-field readers throw NoSuchElementException through checkFieldExists when a field is
 * absent. Optional readers return null or a default instead. A value of the wrong JSON kind
 * becomes an IllegalArgumentException built by typeMismatchException. getConfigExternalLinksPolicy
 * combines getConfigCheckByUrl, parseLinkTarget and the string readers into an
 * ExternalLinksConfig. The string helpers classify URLs, and openInExternalApp and
 * openInIntentScheme hand them to other activities, showing a toast when none can take them.
 */
@file:JvmName("BrowserUtilsKt")

package app.browser.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import app.browser.web.core.config.model.ExternalLinkRule
import app.browser.web.core.config.model.ExternalLinksConfig
import app.browser.web.core.config.model.ImageRef
import app.browser.web.core.config.model.LinkTarget
import app.browser.web.core.config.model.LocalImageSource
import app.browser.web.core.config.model.RemoteImageSource
import app.browser.web.core.config.model.UrlCheck
import com.google.gson.JsonObject
import com.rodanandfields.com.rf.pulse.R
import timber.log.Timber

/**
 * Multiplies by the screen density and truncates toward zero: 3.3 dp at density 1.5 gives 4.95,
 * returned as 4.
 */
fun dpToPx(dp: Float, context: Context): Int {
    return (dp * context.resources.displayMetrics.density).toInt()
}

/**
 * An object or array makes Gson throw one of the two caught exceptions, and both become the same
 * mismatch error. A string primitive is parsed by Gson instead, so "yes" reads as false rather
 * than failing.
 */
fun JsonObject.getConfigBoolean(name: String): Boolean {
    checkFieldExists(name)
    return try {
        get(name).asBoolean
    } catch (exception: UnsupportedOperationException) {
        throw typeMismatchException(name, "Boolean")
    } catch (exception: ClassCastException) {
        throw typeMismatchException(name, "Boolean")
    }
}

/**
 * toInt drops any fraction, so 2.9 reads as 2.
 */
fun JsonObject.getConfigInt(name: String): Int {
    checkFieldExists(name)
    return try {
        get(name).asNumber.toInt()
    } catch (exception: UnsupportedOperationException) {
        throw typeMismatchException(name, "Int")
    } catch (exception: ClassCastException) {
        throw typeMismatchException(name, "Int")
    }
}

/**
 * A number primitive is returned as its text, so 5 reads as "5".
 */
fun JsonObject.getConfigString(name: String): String {
    checkFieldExists(name)
    return try {
        get(name).asString
    } catch (exception: UnsupportedOperationException) {
        throw typeMismatchException(name, "String")
    } catch (exception: ClassCastException) {
        throw typeMismatchException(name, "String")
    }
}

/**
 * A field that is present but JSON null counts as present here, so it is reported as a mismatch
 * rather than returned as null.
 */
fun JsonObject.getConfigNullableString(name: String): String? {
    return if (!has(name)) null else {
        try {
            get(name).asString
        } catch (exception: UnsupportedOperationException) {
            throw typeMismatchException(name, "String?")
        } catch (exception: ClassCastException) {
            throw typeMismatchException(name, "String?")
        }
    }
}

/**
 * Both fields are required. match_type must be one of four exact lowercase words, so "Prefix"
 * throws.
 */
fun JsonObject.getConfigCheckByUrl(): UrlCheck {
    val expression = getConfigString("expression")
    val type = getConfigString("match_type")
    val matcher = when (type) {
        "equal" -> UrlCheck.MatchType.Equal
        "substring" -> UrlCheck.MatchType.Substring
        "prefix" -> UrlCheck.MatchType.Prefix
        "suffix" -> UrlCheck.MatchType.Suffix
        else -> throw IllegalArgumentException("Wrong pre login matcher type - $type")
    }
    return UrlCheck(expression, matcher)
}

fun JsonObject.getConfigExternalLinksPolicy(): ExternalLinksConfig {
    // getAsJsonObject gives null when the block is absent, which selects the defaults below. A
    // non-object value throws ClassCastException.
    val externalLinks: JsonObject? = getAsJsonObject("external_links")
    if (externalLinks == null) {
        return ExternalLinksConfig(
                LinkTarget.CURRENT_WEBVIEW,
                LinkTarget.MODAL_WEBVIEW,
                emptyList()
        )
    }
    return externalLinks.run {
        // Each custom entry must be an object with expression, match_type and presentation_mode,
        // and the rules keep array order. An unknown presentation_mode throws inside
        // parseLinkTarget, so the !! only guards the null case.
        val customRules = if (!has("custom")) null else {
            getAsJsonArray("custom").map { item ->
                val obj = item as JsonObject
                val check = obj.getConfigCheckByUrl().toRegex()
                val target = parseLinkTarget(obj.getConfigString("presentation_mode"))!!
                ExternalLinkRule(check, target)
            }
        }

        // A missing same_domain or different_domain falls back to the same defaults as a missing
        // block. A present but unknown name throws.
        val sameDomain = parseLinkTarget(getConfigNullableString("same_domain"))
        val differentDomain = parseLinkTarget(getConfigNullableString("different_domain"))
        ExternalLinksConfig(sameDomain ?: LinkTarget.CURRENT_WEBVIEW,
                differentDomain ?: LinkTarget.MODAL_WEBVIEW,
                customRules ?: emptyList())
    }
}

private fun parseLinkTarget(name: String?): LinkTarget? {
    return when (name) {
        "current_webview" -> LinkTarget.CURRENT_WEBVIEW
        "modal_webview" -> LinkTarget.MODAL_WEBVIEW
        "inapp_browser" -> LinkTarget.INAPP_BROWSER
        "outside_of_app" -> LinkTarget.OUTSIDE_OF_APP
        // A missing field passes through as null so callers can apply their default.
        null -> null
        else -> throw IllegalArgumentException("Unsupported external link politic $name")
    }
}

/**
 * has() is true for an explicit JSON null, so such a field passes here and fails later at
 * conversion.
 */
private fun JsonObject.checkFieldExists(fieldName: String) {
    if (!has(fieldName)) {
        throw NoSuchElementException("Can't find field named '$fieldName'")
    }
}

/**
 * Returns the exception for the caller to throw, naming the element's actual class; a field
 * holding an array gives "...but found JsonArray". The field must exist, so it is only called
 * after a has() check.
 */
fun JsonObject.typeMismatchException(fieldName: String, expectedType: String) =
        IllegalArgumentException("Expected field '$fieldName' as $expectedType but found ${get(fieldName).javaClass.simpleName}")

// Iterates over a copy, so the action may change the original list
fun <E> List<E>.modificationSafeForEach(action: (E) -> Unit) {
    this.toList().forEach { action(it) }
}

/**
 * A string primitive is parsed, so "1.5" reads as 1.5f.
 */
fun JsonObject.getConfigNullableFloat(name: String): Float? {
    if (!has(name)) return null
    return try {
        get(name).asFloat
    } catch (exception: UnsupportedOperationException) {
        throw typeMismatchException(name, "Float?")
    } catch (exception: ClassCastException) {
        throw typeMismatchException(name, "Float?")
    }
}

/**
 * Only a missing field yields defaultValue; an explicit false is returned as false.
 */
fun JsonObject.getConfigBooleanWithDefault(name: String, defaultValue: Boolean): Boolean {
    if (!has(name)) return defaultValue
    return try {
        get(name).asBoolean
    } catch (exception: UnsupportedOperationException) {
        throw typeMismatchException(name, "Boolean?")
    } catch (exception: ClassCastException) {
        throw typeMismatchException(name, "Boolean?")
    }
}

fun JsonObject.getConfigNullableImage(name: String): ImageRef? {
    return if (!has(name)) null else getConfigImage(name)
}

/**
 * The field must be an object whose "type" is "local", which needs filename, or "remote", which
 * needs url. Any other type throws.
 */
fun JsonObject.getConfigImage(name: String): ImageRef {
    val imageData = getAsJsonObject(name)
    return when (imageData.getConfigString("type")) {
        "local" -> LocalImageSource(imageData.getConfigString("filename"))
        "remote" -> RemoteImageSource(imageData.getConfigString("url"))
        else -> throw IllegalArgumentException("Wrong image type value!")
    }
}

/**
 * Strips at most one double quote from each end, so "\"ok\"" becomes ok. Escaped characters inside
 * are left as they are.
 */
internal fun String.removeJsResultQuotes() = this.removePrefix("\"").removeSuffix("\"")

internal fun String.startsWithIntentScheme() = this.startsWith("intent")

/**
 * Case-sensitive, so "TEL:123" does not match.
 */
internal fun String.startsWithExternalSchemas(): Boolean {
    return this.startsWith("tel:") ||
            this.startsWith("sms:") ||
            this.startsWith("mailto:") ||
            this.startsWith("whatsapp:")
}

internal fun openInExternalApp(context: Context, url: String) {
    val externalAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Resolving first keeps startActivity from being called with no handler, which would throw
    // ActivityNotFoundException.
    if (externalAppIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(externalAppIntent)
    } else {
        Toast.makeText(context, R.string.no_app_to_open_link, Toast.LENGTH_LONG).show()
    }
}

internal fun openInIntentScheme(context: Context?, view: WebView?, url: String) {
    Timber.i("openInIntentScheme " + url)
    try {
        // parseUri may fill in a package, component and selector from the URI. Clearing component
        // and selector and adding BROWSABLE leaves only activities that accept browsable implicit
        // intents for its action and data.
        var intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        val packageManager = context!!.packageManager
        val info = packageManager?.let { intent.resolveActivity(it) }
        if (packageManager != null && info != null) {
            context.startActivity(intent)
        } else {
            // When no activity resolves, the browser_fallback_url extra is loaded in the given web
            // view. Without that extra nothing happens.
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (fallbackUrl != null) {
                Timber.i("openInIntentScheme $fallbackUrl")
                view!!.loadUrl(fallbackUrl)
            }
        }
    } catch (e: Exception) {
        // Any failure, including a malformed URI from parseUri, is logged and gets the same toast
        // as openInExternalApp.
        Timber.e(e)
        Toast.makeText(context, R.string.no_app_to_open_link, Toast.LENGTH_LONG).show()
    }
}

private fun setTopMargin(view: TextView, margin: Int) {
    // The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = margin
    // Reassigning layoutParams makes the view request a new layout, so the changed margin takes
    // effect.
    view.layoutParams = view.layoutParams
}
