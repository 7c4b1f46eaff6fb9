package app.repository.login;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import j.m_2;
import j.r.b.l_2;
import j.r.c.k_2;

public final class ReLoginRequiredNotifier extends k_2 implements l_2 {

    public static final ReLoginRequiredNotifier INSTANCE = new ReLoginRequiredNotifier();

    public ReLoginRequiredNotifier() {
        super(1);
    }

    @Override
    public Object l(Object item) {
        LoginEventListener it = (LoginEventListener) item;

        it.onReLoginRequired();
        return m_2.a;
    }

}
