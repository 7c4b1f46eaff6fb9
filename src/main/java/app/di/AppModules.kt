/*
 * Declares the app's Koin singletons: each is built on first resolution and then shared, and each
 * get() inside a constructor call resolves that argument by its type from the loaded modules. The
 * config repository is the one object also reachable outside Koin. ConfigRepository.instance is
 * assigned here only when Koin first builds that repository, which happens the first time anything
 * asks for it.
 */
package app.di

import app.main.web.config.ConfigRepository
import app.repository.CartRepository
import app.repository.CartRepositoryImpl
import app.repository.login.LoginInfoRepository
import app.repository.login.LoginInfoRepositoryImpl
import app.repository.login.SessionStateRepository
import app.repository.login.SessionStateRepositoryImpl
import app.web.framework.core.command.model.LoginRequestFactory
import app.web.shell.core.biometrics.BiometricsManager
import d.a.a.a.login.LoginFormScripts
import app.repository.ConfigRepositoryImpl
import app.repository.ConfigSink
import app.repository.ConfigSource
import app.repository.InterceptorRegistry
import app.repository.InterceptorRegistryImpl
import app.repository.WebFileCallbacks
import app.repository.WebFileDelegate
import app.settings.SettingsRepository
import app.ui.components.StartupComponent
import d.a.a.a.inject.ContentInjector
import d.a.a.a.inject.RuleInjector
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The bindings that the app resolves from Koin. The one config repository is also
 * ConfigRepository.instance.
 */
object AppModules {
    @JvmField
    val modules: List<Module> = listOf(module {
        // One object serves ConfigRepositoryImpl, ConfigSource and ConfigSink, so all three types
        // resolve to the same instance.
        single { ConfigRepositoryImpl().also { ConfigRepository.instance = it } } binds
                arrayOf(ConfigSource::class, ConfigSink::class)
        single { SettingsRepository(get()) }
        // Registered under its interface, so consumers must ask for InterceptorRegistry; asking
        // for InterceptorRegistryImpl finds no definition. The same holds for each other
        // single<...> binding.
        single<InterceptorRegistry> { InterceptorRegistryImpl() }
        single<ContentInjector> { RuleInjector(get()) }
        single<WebFileCallbacks> { WebFileDelegate() }
        single { StartupComponent(get(), get()) }
        single<CartRepository> { CartRepositoryImpl() }
        single<LoginInfoRepository> { LoginInfoRepositoryImpl(get()) }
        single<SessionStateRepository> { SessionStateRepositoryImpl(get()) }
        single { BiometricsManager(get()) }
        single { LoginFormScripts(get(), get(), get()) }
        single { LoginRequestFactory(get()) }
    })
}
