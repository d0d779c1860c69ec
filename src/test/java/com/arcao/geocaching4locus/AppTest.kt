/*
 * Robolectric tests of the app's behaviour: the DI container after start, dialog buttons and the
 * screens they open, the back press during login, the filter count preference, preference
 * summaries, state-update conflation, building the log mail, and logcat collection. Helpers build
 * activities with setup, show dialogs on a host's fragment manager, and idle the main looper so
 * that posted work has run before each assertion.
 */
package com.arcao.geocaching4locus

import android.app.Activity
import android.app.AlertDialog
import android.app.DialogFragment
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import com.arcao.geocaching4locus.authentication.LoginActivity
import com.arcao.geocaching4locus.error.ErrorActivity
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // Robolectric creates App from the manifest before each test, so this is the running
    // application.
    private val app = RuntimeEnvironment.getApplication() as App

    // Runs every task posted to the main looper; without it, posted work stays queued, as the
    // state-update test shows.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // setup takes the activity through create, start, post-create, resume and visible.
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun click(fragment: DialogFragment, host: Activity) {
        // A fragment the activity has already attached, such as ErrorActivity's own dialog, is
        // reused; only a new one is shown.
        if (fragment.activity == null) fragment.show(host.fragmentManager, null)
        // Commits the show at once, so the dialog exists before its button is looked up.
        host.fragmentManager.executePendingTransactions()
        (fragment.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets work posted by the button run before the caller asserts.
        idle()
    }

    // Each call removes and returns the next recorded start intent, so consecutive clicks are
    // checked in order.
    private fun started(host: Activity) = shadowOf(host).nextStartedActivity

    @Test
    fun appStartRegistersContextAndCompletesContainer() {
        val container = app.diApplication.container
        // The Context root entry yields the application instance itself.
        assertSame(app, container.registry.instances["android.content.Context::_root_"]!!.get())
        // Start-up's pending result is already complete once App exists.
        assertTrue(container.pendingResult.result.isCompleted)
        val module = DiModule()
        // DispatchingAction kind 10, holding a Context, registers it in the given module, and a
        // ContextWrapper still lands under the Context root key.
        DispatchingAction(10, ContextWrapper(app)).invoke(module)
        assertEquals(setOf("android.content.Context::_root_"), module.mappings.keys)
    }

    @Test
    fun dialogButtonsAct() {
        val login = open(LoginActivity::class.java)
        click(OpenScreenDialogFragment(), login)
        // The positive button of OpenScreenDialogFragment starts LoginActivity again.
        assertEquals(LoginActivity::class.java.name, started(login).component!!.className)
        click(OpenAlternateScreenDialogFragment(), login)
        assertEquals(ErrorActivity::class.java.name, started(login).component!!.className)
        click(LocationSettingsDialogFragment(), login)
        // LocationSettingsDialogFragment opens the system location-source settings by action.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started(login).action)
        click(ResultDialogFragment().apply { dialogResult = Activity.RESULT_OK }, login)
        // On the login screen, a RESULT_OK ResultDialogFragment leaves the activity running; on
        // ErrorActivity the same dialog sets the result.
        assertFalse(login.isFinishing)
        val error = open(ErrorActivity::class.java)
        click(ResultDialogFragment().apply { dialogResult = Activity.RESULT_OK }, error)
        assertEquals(Activity.RESULT_OK, shadowOf(error).resultCode)
        val closed = open(ErrorActivity::class.java)
        // ErrorActivity shows its own dialog under the tag "error"; its positive button finishes
        // the activity with RESULT_CANCELED.
        click(closed.fragmentManager.findFragmentByTag("error") as DialogFragment, closed)
        assertTrue(closed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)
        var confirmed = false
        // DispatchingAction kind 1 runs the ConfirmationHandler's block when invoked with null.
        DispatchingAction(1, ConfirmationHandler { confirmed = true }).invoke(null)
        assertTrue(confirmed)
    }

    @Test
    fun loginBackPressCancelsLogin() {
        val login = open(LoginActivity::class.java)
        val job = Job()
        // Starts from a login in progress: progress shown and a live job to cancel.
        login.viewModel.progress.update(true, true)
        login.viewModel.loginJob = CancellableJob(job)
        // onBackPressed is deprecated on the platform, but it still drives the back path under
        // test.
        @Suppress("DEPRECATION") login.onBackPressed()
        idle()
        // Back hides the progress, cancels the job and finishes with RESULT_CANCELED.
        assertFalse(login.viewModel.progress.visible)
        assertTrue(job.isCancelled)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).resultCode)
    }

    @Test
    fun filterCountIsRoundedAndCapped() {
        val screen = FilterSettingsScreen(app)
        // DispatchingAction kind 17, holding the screen, stores a count in its filter preferences.
        val store = DispatchingAction(17, screen)
        // Returns the stored value, or -1 when nothing was stored.
        fun stored(count: Int): Int {
            store.invoke(count)
            return screen.filterPreferences.sharedPreferences.getInt("filter_count_of_caches", -1)
        }
        // 23 is stored as 30, while 40 is kept as is.
        assertEquals(30, stored(23))
        assertEquals(40, stored(40))
        // The cap depends on the heap limit: 200 when Runtime.maxMemory() is at most 16777216,
        // otherwise 500.
        assertEquals(if (Runtime.getRuntime().maxMemory() <= 16777216L) 200 else 500, stored(100000))
    }

    @Test
    fun summaryShowsValueOrNotSet() {
        // A string resource shown by both helpers for an unset preference.
        val notSet = app.getString(2131820828)
        val text = EditTextPreference(app)
        val list = ListPreference(app)
        // TypeTaggedHelper(14) summarises an EditTextPreference and TAG_1 a ListPreference, and
        // both fall back to the same text.
        assertEquals(notSet, TypeTaggedHelper(14).getSummaryText(text))
        assertEquals(notSet, TypeTaggedHelper.TAG_1.getSummaryText(list))
        text.text = "name"
        // Once set, the summary is the value itself.
        list.setValue("100")
        assertEquals("name", TypeTaggedHelper(14).getSummaryText(text))
        assertEquals("100", TypeTaggedHelper.TAG_1.getSummaryText(list))
    }

    @Test
    fun stateUpdatesAreDeliveredAtOnceOrConflated() {
        val dispatcher = StateDispatcher()
        val got = ArrayList<Any?>()
        dispatcher.listeners.add { got.add("a" to it) }
        dispatcher.listeners.add { got.add("b" to it) }
        // DispatchingAction kind 3 delivers a StateUpdate through the dispatcher.
        val dispatch = DispatchingAction(3, dispatcher)
        val first = StateUpdate(1)
        // On the main thread, which owns the handler's looper, listeners run at once in the order
        // they were added.
        dispatch.invoke(first)
        assertEquals(listOf("a" to first, "b" to first), got)
        got.clear()
        val newest = StateUpdate(3)
        // From a worker thread both updates are posted, not run; join makes sure both were sent
        // before the checks.
        thread { dispatch.invoke(StateUpdate(2)); dispatch.invoke(newest) }.join()
        // Nothing is delivered until the main looper runs.
        assertTrue(got.isEmpty())
        idle()
        // Each listener gets only the newest update, once: update 2 was replaced before the post
        // ran.
        assertEquals(listOf("a" to newest, "b" to newest), got)
    }

    // Runs MultiStepCoroutine kind 4 over a LogSender inside runBlocking, and returns the Intent
    // it produces.
    private fun logMail() = runBlocking {
        AsyncSupport.call { MultiStepCoroutine(4.toByte(), null, LogSender(app)).call(null, it) }
    } as Intent

    @Test
    fun logMailAttachesZipForMailApps() {
        // Registers an activity that handles SENDTO with a mailto scheme, so that a mail app can
        // be found.
        val mailApp = ComponentName("mail.example", "mail.example.Send")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        }
        // The mail itself travels in the EXTRA_INTENT of the returned Intent.
        val mail = logMail().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val data = AppData(app)
        // The mail targets the package of the app found for mailto.
        assertEquals("mail.example", mail.`package`)
        assertEquals(app.getString(2131820671), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The subject formats the app's name and version into a string resource.
        assertEquals(app.getString(2131820672, data.name.getValue(), data.version.getValue()), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(app.getString(2131820670), mail.getStringExtra(Intent.EXTRA_TEXT))
        // The logs are zipped to export/logs.zip under the cache directory, and the zip is not
        // empty.
        val file = File(app.cacheDir, "export/logs.zip")
        assertTrue(file.length() > 0)
        val uri = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The content URI is the provider authority followed by the file's absolute path.
        assertEquals("content://com.arcao.geocaching4locus.provider" + file.path, uri.toString())
        assertEquals(uri, mail.clipData!!.getItemAt(0).uri)
        // Both the read grant and clipData carry the URI, so the receiving app can open the
        // stream.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, mail.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    @Test
    fun logMailWithoutFileWhenWritingFails() {
        // A plain file where the export folder belongs makes writing the zip fail.
        File(app.cacheDir, "export").writeText("a file where the folder belongs")
        val mail = logMail().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertEquals("*/*", mail.type)
        assertNull(mail.`package`)
    }

    @Test
    fun logcatGivesOutputOrError() {
        // Saved, so the finally block can restore the static command for later tests.
        val command = LogCatCollector.command
        fun logcat(vararg line: String): String {
            // Replaces the command line the collector runs.
            LogCatCollector.command = arrayOf(*line)
            // MultiStepCoroutine kind 6 gets the runBlocking scope as its argument and returns the
            // collected text.
            return runBlocking { AsyncSupport.call { MultiStepCoroutine(6.toByte(), null, LogCatCollector()).call(this, it) } } as String
        }
        try {
            // The result is the process's standard output, trailing newline included.
            assertEquals("collected\n", logcat("echo", "collected"))
            // A command that cannot start gives text beginning "Error: " instead of a throw.
            assertTrue(logcat("/no/such/command").startsWith("Error: "))
        } finally {
            LogCatCollector.command = command
        }
    }
}
