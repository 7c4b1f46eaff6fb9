package webforms.client.script.core.login.api;

import static webforms.client.script.core.login.api.FormSubmitter.quote;

import app.repository.login.LoginInfoRepository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivario.mobile.framework.js.injections.JsInjection;

import kotlin.Unit;

/**
 * Reads what the user has typed into a login form and stages it in the LoginInfoRepository, which
 * keeps only the non-empty values and saves them once the login succeeds.
 */
public final class FormListener extends JsInjection {

    public FormListener(String form, String login, String password, LoginInfoRepository loginInfoRepository) {
        super("(function(){var f=document.querySelector(" + quote(form) + ");if(!f)return null;"
                + "function v(s){var e=s&&f.querySelector(s);return e&&e.value?e.value:'';}"
                + "return {login:v(" + quote(login) + "),password:v(" + quote(password) + ")};})()",
                (result, executor) -> {
                    if (result.startsWith("{")) {
                        JsonObject typed = JsonParser.parseString(result).getAsJsonObject();
                        loginInfoRepository.stageCredentials(typed.get("login").getAsString(), typed.get("password").getAsString());
                    }
                    return Unit.INSTANCE;
                });
    }
}
