package com.mivario.rfpulsev3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Shared two-argument callback for script results that are not needed; it always returns Unit.
 */
public final class IgnoredArgsAction extends Lambda implements Function2 {
    public static final IgnoredArgsAction INSTANCE = new IgnoredArgsAction();

    public IgnoredArgsAction() {
        super(2);
    }

    // Both arguments are ignored.
    @Override
    public Object invoke(Object script, Object result) {
        return Unit.INSTANCE;
    }
}
