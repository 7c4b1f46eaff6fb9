/*
 * Turns a config's LoginOptions into login scripts for a page. create collects FormScript handlers
 * in a list that the returned InjectionTome hands out, and createBiometricLogin builds a single
 * handler on demand. Each handler pairs a detection script, which returns a form selector only
 * when that form holds the expected field, with a FormListener, FormPresetter or FormSubmitter.
 * All of them share the one LoginInfoRepository: the listeners stage what the user types, and the
 * session listener added in the constructor commits it.
 */
package d.a.a.a.login;

import app.browser.web.core.config.model.LoginFormSelectors;
import app.browser.web.core.config.model.LoginOptions;
import app.browser.web.core.config.model.PasswordFormSelectors;
import app.js.InjectionTome;
import app.repository.login.LoginInfoRepository;
import app.repository.login.SessionStateRepository;
import app.web.shell.core.biometrics.BiometricsManager;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import java.util.ArrayList;
import java.util.List;

import webforms.client.script.core.login.api.FormListener;
import webforms.client.script.core.login.api.FormPresetter;
import webforms.client.script.core.login.api.FormScript;
import webforms.client.script.core.login.api.FormSubmitter;

/**
 * Builds the login form scripts of the config's login options, for the web view that shows the
 * login page (CustomizableWebView.setInjectionTome). What the user types is staged by the form
 * listeners and saved when the session reports a successful login.
 */
public final class LoginFormScripts {
    public final LoginInfoRepository loginInfoRepository;
    public final BiometricsManager biometricsManager;

    public LoginFormScripts(LoginInfoRepository loginInfoRepository, SessionStateRepository sessionStateRepository, BiometricsManager biometricsManager) {
        this.loginInfoRepository = loginInfoRepository;
        this.biometricsManager = biometricsManager;
        // Staged credentials are committed only on the session's success event; none of the other
        // LoginEventListener events commit anything here.
        sessionStateRepository.addListener(new LoginEventListener() {
            @Override
            public void onLoginSuccessful() {
                loginInfoRepository.commitCredentials();
                super.onLoginSuccessful();
            }
        });
    }

    /**
     * The form listeners always, then PresetFormHandler for pre_fill_username,
     * DetectedFormHandler for enable_form_detection and LoginFormHandler for enable_biometrics.
     * Without stage-one selectors there is nothing to run.
     */
    public InjectionTome create(LoginOptions options) {
        // The list is filled completely before the tome is returned, and the lambda at the end
        // hands out this same list on every call.
        List<FormScript> scripts = new ArrayList<>();
        LoginFormSelectors one = options.formSelectors;
        PasswordFormSelectors two = options.passwordSelectors;
        // Password selectors alone are ignored: with no stage-one selectors the list stays empty
        // and the tome runs nothing.
        if (one != null) {
            scripts.add(new ScriptFormHandler(stageOneScript(one), new FormListener(one.form, one.login, one.password, this.loginInfoRepository)));
            if (two != null) {
                // The second stage has no login field, so a null login selector is passed. The
                // listener's script then reads '' for the login.
                scripts.add(new ScriptFormHandler(stageTwoScript(two), new FormListener(two.form, null, two.password, this.loginInfoRepository)));
            }
            if (options.preFillUsername) {
                scripts.add(new PresetFormHandler(stageOneScript(one), new FormPresetter(one.login, this.loginInfoRepository)));
            }
            if (options.enableFormDetection) {
                // When passwordSelectors is null, stageTwoScript and stageTwoSubmitter both return
                // null, so these handlers get a null second stage.
                scripts.add(new DetectedFormHandler(stageOneScript(one), stageTwoScript(two), stageOneSubmitter(options), stageTwoSubmitter(options), this.loginInfoRepository));
            }
            if (options.enableBiometrics) {
                // The last argument is false here, while createBiometricLogin passes true.
                scripts.add(new LoginFormHandler(stageOneScript(one), stageTwoScript(two), stageOneSubmitter(options), stageTwoSubmitter(options), this.loginInfoRepository, this.biometricsManager, false));
            }
        }
        return () -> scripts;
    }

    /** The login that the page's biometrics button asks for: it runs even if the user was logged in last time. */
    public BiometricFormHandler createBiometricLogin(LoginOptions options) {
        // Unlike create, this method has no null check. options.formSelectors must be set, or
        // stageOneScript dereferences null and throws a NullPointerException.
        return new BiometricFormHandler(stageOneScript(options.formSelectors), stageTwoScript(options.passwordSelectors), stageOneSubmitter(options), stageTwoSubmitter(options), this.loginInfoRepository, this.biometricsManager, true);
    }

    private FormSubmitter stageOneSubmitter(LoginOptions options) {
        LoginFormSelectors one = options.formSelectors;
        // With useDefaultCredentials off, both defaults are null, and FormSubmitter falls back to
        // the repository's login and password each time it builds its script.
        return new FormSubmitter(one.form, one.login, one.password, one.submit, this.loginInfoRepository, defaultValue(options, options.defaultUsername), defaultValue(options, options.defaultPassword));
    }

    private FormSubmitter stageTwoSubmitter(LoginOptions options) {
        PasswordFormSelectors two = options.passwordSelectors;
        // The login selector and the default login are both null, so the second stage fills and
        // submits only the password.
        return two == null ? null : new FormSubmitter(two.form, null, two.password, two.submit, this.loginInfoRepository, null, defaultValue(options, options.defaultPassword));
    }

    private static String defaultValue(LoginOptions options, String value) {
        return options.useDefaultCredentials ? value : null;
    }

    private static String stageOneScript(LoginFormSelectors selectors) {
        return detectionScript(selectors.form, selectors.login);
    }

    private static String stageTwoScript(PasswordFormSelectors selectors) {
        return selectors == null ? null : detectionScript(selectors.form, selectors.password);
    }

    /** Answers the form's selector when the form holds the field, else null. */
    private static String detectionScript(String form, String field) {
        String quotedForm = FormSubmitter.quote(form);
        // Example: form "#f" and field "#pw" give a script that returns "#f" when the first #f
        // element contains a #pw element, and null otherwise. quote JSON-escapes both selectors
        // into string literals.
        return "(function(){var f=document.querySelector(" + quotedForm + ");return f&&f.querySelector("
                + FormSubmitter.quote(field) + ")?" + quotedForm + ":null;})()";
    }
}
