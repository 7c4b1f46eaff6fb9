package app.web.framework.core.command.model;

import webforms.client.script.core.login.api.FormScript;

/**
 * A login that the page's biometrics button asks for: the section that it is submitted to runs its
 * form script on that section's page.
 */
public final class LoginRequest {
    public final FormScript formScript;

    public LoginRequest(FormScript formScript) {
        this.formScript = formScript;
    }
}
