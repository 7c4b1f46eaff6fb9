package com.mivario.rfpulsev3;

import app.web.client.util.RefreshTimer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshTimerFactory extends Lambda implements Function0 {
    public static final RefreshTimerFactory INSTANCE = new RefreshTimerFactory();

    public RefreshTimerFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // 1800000 ms is 30 minutes, used both as the first delay and as the repeat period.
        return new RefreshTimer(1800000L, 1800000L);
    }
}
