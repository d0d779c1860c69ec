package unnamed

import android.app.Activity

/** An app screen that hosts dialog fragments. */
open class HostActivity : Activity()
