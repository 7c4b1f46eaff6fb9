/*
 * Stateless function object that calls onLoginRequired on the LoginEventListener it is given and
 * returns Unit. SessionStateRepositoryImpl uses its shared INSTANCE when the state becomes false
 * from the unknown start and no re-login applies.
 */
package app.repository.login;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginRequiredNotifier extends Lambda implements Function1 {

    public static final LoginRequiredNotifier INSTANCE = new LoginRequiredNotifier();

    public LoginRequiredNotifier() {
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        LoginEventListener listener = (LoginEventListener) item;

        listener.onLoginRequired();
        return Unit.INSTANCE;
    }

}
