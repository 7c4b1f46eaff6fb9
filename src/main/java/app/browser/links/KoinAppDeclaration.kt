package app.browser.links

import android.app.Application
import android.content.Context
import app.di.AppModules
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * What a fresh Koin start declares: the application as its Context, and AppModules.
 */
class KoinAppDeclaration(private val application: Application) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.modules(module { single<Context> { application } })
        koinApplication.modules(AppModules.modules)
    }
}
