package webforms.client.script.core.login.api;

import app.repository.login.LoginInfoRepository;

import com.google.gson.JsonPrimitive;
import com.mivario.mobile.framework.js.injections.JsInjection;
import com.mivario.mobile.framework.js.injections.JsInjectionKt;

/**
 * Fills a login form with the saved login and password (or the configured default ones) and
 * submits it. The credentials are read each time the script is built, so a login saved after this
 * submitter was made is used. A null field selector leaves that field alone. {@link #form} starts as
 * the configured form and is then the form that detection found.
 */
public final class FormSubmitter extends JsInjection {
    public final LoginInfoRepository loginInfoRepository;
    public final String defaultLogin;
    public final String defaultPassword;
    public String form;

    public FormSubmitter(String form, String login, String password, String submit, LoginInfoRepository loginInfoRepository, String defaultLogin, String defaultPassword) {
        super("(function(s,l,p){var f=document.querySelector(s);if(!f)return null;"
                + "function fill(s,v){var e=s&&f.querySelector(s);if(e){e.value=v;e.dispatchEvent(new Event('input',{bubbles:true}));}}"
                + "fill(" + quote(login) + ",l);fill(" + quote(password) + ",p);"
                + "var b=f.querySelector(" + quote(submit) + ");if(b)b.click();else f.submit();return true;})",
                JsInjectionKt.getEmptyResultHandler());
        this.loginInfoRepository = loginInfoRepository;
        this.defaultLogin = defaultLogin;
        this.defaultPassword = defaultPassword;
        this.form = form;
    }

    @Override
    public String getScript() {
        String login = this.defaultLogin != null ? this.defaultLogin : this.loginInfoRepository.getLogin();
        String password = this.defaultPassword != null ? this.defaultPassword : this.loginInfoRepository.getPassword();
        return super.getScript() + "(" + quote(this.form) + "," + quote(login) + "," + quote(password) + ")";
    }

    /** A JavaScript string literal of the value, or null. */
    public static String quote(String value) {
        return value == null ? "null" : new JsonPrimitive(value).toString();
    }
}
