/*
 * Stateless function object that calls onLoggedIn on the LoginEventListener it is given and
 * returns Unit. SessionStateRepositoryImpl passes its shared INSTANCE to modificationSafeForEach
 * when the state becomes true from the unknown start.
 */
package app.repository.login;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoggedInNotifier extends Lambda implements Function1 {

    public static final LoggedInNotifier INSTANCE = new LoggedInNotifier();

    public LoggedInNotifier() {
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        LoginEventListener listener = (LoginEventListener) item;

        listener.onLoggedIn();
        return Unit.INSTANCE;
    }

}
