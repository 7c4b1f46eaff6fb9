package webforms.client.script.core.login.api;

import static webforms.client.script.core.login.api.FormSubmitter.quote;

import app.repository.login.LoginInfoRepository;

import com.mivario.mobile.framework.js.injections.JsInjection;
import com.mivario.mobile.framework.js.injections.JsInjectionKt;

/**
 * Fills the saved login, if there is one, into the login field of {@link #form}, the form that
 * detection found.
 */
public final class FormPresetter extends JsInjection {
    public final LoginInfoRepository loginInfoRepository;
    public String form = "";

    public FormPresetter(String login, LoginInfoRepository loginInfoRepository) {
        super("(function(s,v){var e=document.querySelector(s);e=e&&e.querySelector(" + quote(login) + ");"
                + "if(e){e.value=v;e.dispatchEvent(new Event('input',{bubbles:true}));}return !!e;})",
                JsInjectionKt.getEmptyResultHandler());
        this.loginInfoRepository = loginInfoRepository;
    }

    /* With no saved login the script fills nothing, so the field keeps what the page holds. */
    @Override
    public String getScript() {
        String login = this.loginInfoRepository.getLogin();
        return login.isEmpty() ? "false" : super.getScript() + "(" + quote(this.form) + "," + quote(login) + ")";
    }
}
