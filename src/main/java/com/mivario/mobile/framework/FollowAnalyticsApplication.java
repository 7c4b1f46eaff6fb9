package com.mivario.mobile.framework;

import android.app.Application;

import androidx.annotation.Keep;

import app.browser.links.ConfigHostImpl;
import app.browser.links.KoinAppDeclaration;
import app.di.AppModules;
import app.repository.ConfigSink;
import app.settings.SettingsRepository;
import app.ui.components.StartupComponent;
import app.util.KoinUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import java.util.List;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.module.Module;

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
         * Returns the same fixed version string as getVersion.
         */
        public final String getVersion() {
            return FollowAnalyticsApplication.getVersion();
        }
    }

    public static final String getVersion() {
        return Version;
    }

    @Override
    public void onCreate() {
        KoinContextHandler contextHandler = KoinContextHandler.INSTANCE;
        // A fresh start happens only when no context is registered or it holds no Koin. Otherwise
        // AppModules are loaded into the context that already exists.
        if (contextHandler.getOrNull() == null) {
            // Starts Koin with a fresh global context and the application's declaration
            KoinAppDeclaration appDeclaration = new KoinAppDeclaration(this);
            GlobalContext globalContext = new GlobalContext();
            // The null check and the assignment are under one lock, so a second concurrent start
            // throws IllegalStateException instead of replacing the context.
            contextHandler.register(globalContext);
            KoinApplication koinApplication = KoinApplication.init();
            // start throws only if the context was cleared after register.
            contextHandler.start(koinApplication);
            // The declaration is applied only after this application is registered with the
            // started context above.
            appDeclaration.invoke(koinApplication);
            // Only when DEBUG is enabled is this step timed and logged as "instances started in
            // N ms".
            koinApplication.createEagerInstances();
        } else {
            List<Module> modules = AppModules.modules;
            contextHandler.get().loadModules(modules);
        }
        // configure() is an empty hook. Subclass setup placed there runs after the container
        // starts and before the lookups below.
        configure();
        // These lookups depend on the container started above, so they must stay after it.
        final ConfigSink configSink = (ConfigSink) KoinUtils.getKoin(this).get(Reflection.getOrCreateKotlinClass(ConfigSink.class), null, null);
        final SettingsRepository settingsRepository = (SettingsRepository) KoinUtils.getKoin(this).get(Reflection.getOrCreateKotlinClass(SettingsRepository.class), null, null);
        configSink.setHost(new ConfigHostImpl(settingsRepository, configSink));
        StartupComponent startupComponent = (StartupComponent) KoinUtils.getKoin(this).get(Reflection.getOrCreateKotlinClass(StartupComponent.class), null, null);
        // super.onCreate() runs last, after every service above is wired.
        super.onCreate();
    }

    public void configure() {
    }
}
