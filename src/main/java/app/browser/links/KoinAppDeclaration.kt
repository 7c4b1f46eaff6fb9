package app.browser.links

import android.app.Application
import android.content.Context
import app.di.AppModules
import org.koin.core.KoinApplication
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What a fresh Koin start declares: the application, also as its Context, and AppModules.
 */
class KoinAppDeclaration(private val application: Application) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.modules(module { single { application } bind Context::class })
        koinApplication.modules(AppModules.modules)
    }
}
