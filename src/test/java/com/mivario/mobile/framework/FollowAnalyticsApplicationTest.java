/*
 * Checks that the application's onCreate starts a dependency container whose config source is the
 * shared repository and delivers the bundled config as soon as a listener registers. It also
 * checks that a second onCreate reuses the same container and source and delivers nothing new.
 */
package com.mivario.mobile.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.browser.web.core.config.model.AppConfig;
import app.main.web.config.ConfigRepository;
import app.repository.ConfigSource;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class)
public class FollowAnalyticsApplicationTest {

    @Test
    public void startLoadsTheConfigAssetOnceAndASecondStartOnlyAddsModules() {
        FollowAnalyticsApplication application = (FollowAnalyticsApplication) RuntimeEnvironment.getApplication();
        // Another test may have left a container running; this start must be a fresh one.
        KoinContextHandler.INSTANCE.stop();
        application.onCreate();

        Koin koin = KoinContextHandler.INSTANCE.get();
        // Looks Koin up from Java through the Kotlin class reference, passing no qualifier and no
        // parameters.
        ConfigSource source = koin.get(Reflection.getOrCreateKotlinClass(ConfigSource.class), null, null);
        List<AppConfig> received = new ArrayList<>();
        // Registering delivers the current config at once, so one entry arrives without any
        // further call.
        source.addListener(received::add);
        assertEquals(1, received.size());
        // The bundled config holds five sections, and the first points at the portal home page.
        assertEquals(5, received.get(0).sections.size());
        assertEquals("https://www.portal.example/home", received.get(0).sections.get(0).url);
        assertSame(ConfigRepository.instance, source);

        // After a second start the container and source are the same objects and the listener
        // still holds one entry, so the config asset is not delivered again.
        application.onCreate();
        assertSame(koin, KoinContextHandler.INSTANCE.get());
        assertSame(source, koin.get(Reflection.getOrCreateKotlinClass(ConfigSource.class), null, null));
        assertEquals(1, received.size());
    }
}
