/*
 * Groups the login screen's state as plain fields: a progress state, the cancellable login job and
 * a queue of actions the activity reads.
 */
package com.arcao.geocaching4locus.authentication

import unnamed.ActionStream
import unnamed.CancellableJob
import unnamed.ProgressState

/** The login screen's state: its progress, the running login work and one-shot actions for the screen. */
class LoginViewModel {
    @JvmField
    val progress = ProgressState()

    @JvmField
    var loginJob: CancellableJob? = null

    @JvmField
    val action = ActionStream()
}
