/*
 * Starts dependency injection as the Application is created, passing startDi an action built from
 * case 2 and this app.
 */
package com.arcao.geocaching4locus

import android.app.Application
import unnamed.DiApplication
import unnamed.DispatchingAction
import unnamed.startDi

/** The app: its start creates the dependency container (case 2). */
class App : Application() {
    /**
     * Reading it before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var diApplication: DiApplication

    override fun onCreate() {
        super.onCreate()
        diApplication = startDi(DispatchingAction(2, this))
    }
}
