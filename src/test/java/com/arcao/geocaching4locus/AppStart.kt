/*
 * Start-up smoke test: after Robolectric creates App, the DI registry holds exactly the
 * Application and Context root entries, and LoginActivity builds and sets up. The printed line
 * shows the app class, the registry keys and the screen class.
 */
package com.arcao.geocaching4locus

import com.arcao.geocaching4locus.authentication.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start: Robolectric creates App from the manifest, then the launcher screen is opened. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        // Sorted, so the comparison does not depend on map order; each key is a type name followed
        // by "::_root_".
        val keys = app.diApplication.container.registry.instances.keys.sorted()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        println("Started ${app.javaClass.name}; container registry: $keys; screen: ${screen.javaClass.name}")
        assertEquals(listOf("android.app.Application::_root_", "android.content.Context::_root_"), keys)
        assertEquals(LoginActivity::class.java, screen.javaClass)
    }
}
