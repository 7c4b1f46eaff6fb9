package com.mivario.mobile.framework;

import android.app.Application;

import androidx.annotation.Keep;

import app.browser.links.AppConfigCallback;
import app.browser.links.KoinAppDeclaration;
import app.di.AppModules;
import app.repository.ConfigSink;
import app.settings.SettingsRepository;
import app.ui.components.StartupComponent;
import app.util.KoinUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import java.util.List;
import java.util.Objects;

import p.a.b.e_2;
import p.a.b.g.a;
import p.a.b.g.b;
import p.a.b.g.c;

/**
 * Application entry point. It starts the Koin container, or adds AppModules to one already
 * running, before any service is resolved from it.
 */
public class FollowAnalyticsApplication extends Application {
    public static final Companion Companion = new Companion(null);
    @Keep
    private static final String Version = "3.3.64";

    @Keep
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the same fixed version string as getVersion2.
         */
        public final String getVersion() {
            return FollowAnalyticsApplication.getVersion2();
        }
    }

    public static final String getVersion2() {
        return Version;
    }

    @Override
    public void onCreate() {
        c contextHandler = c.b;
        b currentContext = c.a;
        // A fresh start happens only when c.a is null or its b() is null. Otherwise AppModules are
        // loaded into the context that already exists.
        if ((currentContext != null ? currentContext.b() : null) == null) {
            // Starts Koin with a fresh global context and the application's declaration
            KoinAppDeclaration appDeclaration = new KoinAppDeclaration(this);
            a globalContext = new a();
            // The null check and the assignment are under one lock, so a second concurrent start
            // throws IllegalStateException instead of replacing the context.
            synchronized (contextHandler) {
                if (c.a != null) {
                    throw new IllegalStateException("A KoinContext is already started".toString());
                }
                c.a = globalContext;
            }
            e_2 koinApplication = new e_2(null);
            p.a.b.o.b scopeRegistry = koinApplication.a.a;
            Objects.requireNonNull(scopeRegistry);
            p.a.b.p.b scopeDefinition = p.a.b.p.b.e;
            p.a.b.n.b rootQualifier;
            p.a.b.p.b rootScope = new p.a.b.p.b(rootQualifier = p.a.b.p.b.d, true, null, 4);
            scopeRegistry.a_4.put(rootQualifier.a, rootScope);
            // c.a is read again after leaving the lock, and this throws only if it was cleared in
            // between.
            b startedContext = c.a;
            if (startedContext == null) {
                throw new IllegalStateException("No Koin Context configured. Please use startKoin or koinApplication DSL. "
                        .toString());
            }
            startedContext.a(koinApplication);
            // The declaration is applied only after this application is registered with the
            // started context above.
            appDeclaration.invoke(koinApplication);
            // Only when DEBUG is enabled is the step timed and logged as "instances started in N
            // ms". Otherwise koinApplication.a.a() runs untimed.
            if (koinApplication.a.b.e(p.a.b.k.b.DEBUG)) {
                double duration = KoinUtils.measureDuration(new p.a.b.b(koinApplication));
                koinApplication.a.b.a("instances started in " + duration + " ms");
            } else {
                koinApplication.a.a();
            }
        } else {
            List<p.a.b.l.a> modules = AppModules.modules;
            b startedContext = c.a;
            if (startedContext == null) {
                throw new IllegalStateException("No Koin Context configured. Please use startKoin or koinApplication DSL. "
                        .toString());
            }
            startedContext.get().b(modules);
        }
        // configure() is an empty hook. Subclass setup placed there runs after the container
        // starts and before the lookups below.
        configure();
        // These lookups depend on the container started above, so they must stay after it.
        final ConfigSink configSink = (ConfigSink) KoinUtils.getKoin(this).a.c().a(Reflection.getOrCreateKotlinClass(ConfigSink.class), null, null);
        final SettingsRepository settingsRepository = (SettingsRepository) KoinUtils.getKoin(this).a.c().a(Reflection.getOrCreateKotlinClass(SettingsRepository.class), null, null);
        configSink.setCallback(new AppConfigCallback(settingsRepository, configSink));
        StartupComponent startupComponent = (StartupComponent) KoinUtils.getKoin(this).a.c().a(Reflection.getOrCreateKotlinClass(StartupComponent.class), null, null);
        // super.onCreate() runs last, after every service above is wired.
        super.onCreate();
    }

    public void configure() {
    }
}
