/*
 * Groups many small, unrelated behaviors behind one open class whose byte tag picks the branch in
 * processResource, toString and getSummaryText. Every other instance member ignores the tag and
 * acts the same for any instance: file locking with backoff, parsing settings JSON into a
 * ReportingSettings, buffering response bodies, logging install result codes, and small factory
 * helpers. The companion holds prebuilt instances for several tags, three nullable instance slots,
 * and stateless view, color and path helpers. Instance methods read no state except the immutable
 * tag, so calls need no set order.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Path
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.nio.channels.FileLock
import java.util.Collections
import java.util.concurrent.Executor
import kotlin.jvm.internal.Reflection
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject

// Type-tagged boilerplate helper
open class TypeTaggedHelper(val type: Byte) : ByteRangeCopier, SettingsJsonParser, InstallDiagnostics,
    ValueSupplier, BodyConverter, InstanceFactory, TaskContinuation, ExtrasKey {
    /**
     * Takes an exclusive lock over the whole file, retrying only while the channel reports a lock
     * deadlock, and suspends between tries rather than blocking the thread.
     */
    suspend fun lockFileWithRetry(out: FileOutputStream): FileLock {
        var currentDelay = 10L
        val maxDelay = 60_000L

        // Delays run 10, 20, 40, … 40960 ms, which is 13 waits totalling 81910 ms. The doubling
        // then reaches 81920, ends the loop and leaves one last try, for 14 lock attempts in all.
        while (currentDelay <= maxDelay) {
            try {
                return out.channel.lock(0L, Long.MAX_VALUE, false)
            } catch (e: IOException) {
                // An exception without a message can't be matched against the deadlock text, so it
                // is rethrown at once.
                val message = e.message ?: throw e
                // Any IOException other than the deadlock case propagates on the first failure,
                // without retrying.
                if (!message.contains("Resource deadlock would occur")) {
                    throw e
                }

                // Suspends the coroutine (won't block the thread)
                delay(currentDelay)
                currentDelay *= 2
            }
        }

        // Last attempt: will throw standard exception if it still fails
        return out.channel.lock(0L, Long.MAX_VALUE, false)
    }

    /**
     * Turns a zero-based position into a one-based label, so position 0 gives "parameter #1"; the
     * method argument is not read.
     */
    fun describeParameter(method: Method, position: Int): String {
        return "parameter #" + (position + 1)
    }
    fun shouldIgnore(method: Method?): Boolean {
        return false
    }
    /**
     * Always throws AssertionError, whatever arguments it is given.
     */
    fun throwUnsupported(method: Method?, declaringClass: Class<*>?, receiver: Any?, args: Array<Any?>?): Any? {
        throw AssertionError()
    }
    /**
     * Returns a new array of exactly length bytes starting at offset. An out-of-range offset or
     * length, or a null source, makes arraycopy throw; a negative length fails when the array is
     * allocated.
     */
    override fun copyRange(source: ByteArray?, offset: Int, length: Int): ByteArray? {
        val result = ByteArray(length)
        System.arraycopy(source, offset, result, 0, length)
        return result
    }

    /**
     * Uses the GET_SIGNATURES flag and returns the package's signatures array. getPackageInfo
     * throws NameNotFoundException if the package is not installed.
     */
    fun getSigningSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }
    /**
     * Reads each tuning value with a fallback default, so absent keys still produce usable
     * settings; only the "features" object is mandatory.
     */
    override fun parseSettings(helper: TypeTaggedHelper, settingsJson: JSONObject): ReportingSettings {
        settingsJson.optInt(
            "settings_version",
            0
        )
        val cacheDuration: Int =
            settingsJson.optInt(
                "cache_duration",
                3600
            )
        val onDemandUploadRatePerMinute: Double =
            settingsJson.optDouble(
                "on_demand_upload_rate_per_minute",
                10.0
            )
        val onDemandBackoffBase: Double =
            settingsJson.optDouble(
                "on_demand_backoff_base",
                1.2
            )
        val onDemandBackoffStepDurationSeconds: Int = settingsJson.optInt(
            "on_demand_backoff_step_duration_seconds", 60
        )
        // A missing "session" object is read from an empty JSONObject, so the event limit falls
        // back to 8, the same as a session lacking that key.
        val appSettingsData = if (settingsJson.has("session")) {
            SessionSettings(
                settingsJson.getJSONObject("session").optInt(
                    "max_custom_exception_events",
                    8
                )
            )
        } else {
            SessionSettings(
                JSONObject()
                    .optInt(
                        "max_custom_exception_events",
                        8
                    )
            )
        }
        // Unlike the opt reads, getJSONObject throws JSONException when "features" is absent,
        // which aborts the whole parse.
        val featuresJson: JSONObject = settingsJson.getJSONObject("features")
        val featureFlagData = FeatureFlags(
            featuresJson
                .optBoolean(
                    "collect_reports",
                    true
                ),
            featuresJson
                .optBoolean(
                    "collect_anrs",
                    false
                ),
            featuresJson
                .optBoolean(
                    "collect_build_ids",
                    false
                )
        )
        // An explicit "expires_at" wins. Otherwise expiry is now plus the cache duration in
        // seconds, e.g. the default 3600 gives now + 3,600,000 ms.
        val expiresAtMillis: Long =
        if (settingsJson.has("expires_at")) {
                settingsJson.optLong("expires_at")
            } else {
                System.currentTimeMillis() + 1000L * cacheDuration
            }

        return ReportingSettings(
            expiresAtMillis,
            appSettingsData,
            featureFlagData,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    /**
     * Tag 1 reads the entire body into memory and returns it with its content type and length.
     * Every other tag closes the body and returns null.
     */
    override fun processResource(body: Any?): Any? {
        when (type.toInt()) {
            1 -> {
                val response = body as ResponseBody
                // The finally block closes the response even when reading fails, so the body is
                // released on both paths.
                try {
                    val buffer = Buffer()
                    response.source().readAll(buffer)
                    return BufferedContent(response.contentType(), response.contentLength(), buffer)
                } finally {
                    response.close()
                }
            }
            else -> {
                val response = body as ResponseBody
                response.close()
                return null
            }
        }
    }

    /**
     * The argument must be null or a Void, or the cast throws ClassCastException; the returned
     * task is always completed with true.
     */
    override fun completedFuture(result: Any?): ResultTask {
        result as Void?
        return ResultTasks.completed(true)
    }

    override fun toString(): String {
        // Tags 22 and 28 describe themselves as a creation-extras key, typed as Bundle and String
        // respectively, using the instance hash in hex. Other tags fall back to the default
        // toString.
        when (type.toInt()) {
            22 -> {
                val hexHash = this.hashCode().toString(16)
                val kClass = Reflection.getOrCreateKotlinClass(Bundle::class.java)
                return "CreationExtras.Key@" + hexHash + "<" + kClass.simpleName + ">"
            }
            28 -> {
                val hexHash = this.hashCode().toString(16)
                val kClass = Reflection.getOrCreateKotlinClass(String::class.java)
                return "CreationExtras.Key@" + hexHash + "<" + kClass.simpleName + ">"
            }
            else -> {
                return super.toString()
            }
        }
    }
    /**
     * Looks up the Executor registered under ExecutorQualifier and wraps it; the cast fails if the
     * stored value is not an Executor.
     */
    override fun provideExecutor(container: ComponentLookup): Any? {
        val executor = container.get(QualifiedType(ExecutorQualifier::class.java, Executor::class.java))
        return ExecutorBackedService(executor as Executor)
    }

    /**
     * Returns a one-element, immutable list holding a call factory bound to the given executor,
     * which may be null.
     */
    fun createTasks(executor: Executor?): List<Any?>? {
        return Collections.singletonList(ExecutorCallFactory(executor))
    }



    /**
     * Returns the shared immutable empty list, so callers must not add to it.
     */
    fun getEmptyList(): List<*>? {
        return Collections.EMPTY_LIST
    }
    companion object {
        val TAG_1: TypeTaggedHelper = TypeTaggedHelper(1)
        val TAG_2: TypeTaggedHelper = TypeTaggedHelper(2)
        val TAG_3: TypeTaggedHelper = TypeTaggedHelper(3)
        val TAG_4: TypeTaggedHelper = TypeTaggedHelper(4)
        val TAG_5: TypeTaggedHelper = TypeTaggedHelper(5)
        val TAG_7: TypeTaggedHelper = TypeTaggedHelper(7)
        val TAG_8: TypeTaggedHelper = TypeTaggedHelper(8)
        val TAG_29: TypeTaggedHelper = TypeTaggedHelper(29)
        var sharedInstance: TypeTaggedHelper? = null
        var secondaryInstance: TypeTaggedHelper? = null
        var tertiaryInstance: TypeTaggedHelper? = null
        /**
         * Throws NullPointerException when group is null, because of the !! operator.
         */
        fun dimensionOf(group: ViewGroup?, id: Int): Int {
            val resources = group!!.context.resources
            return resources.getDimensionPixelSize(id)
        }
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        /**
         * Resolves textAppearanceResId as a theme attribute. A null view or id, or a resolved
         * color of 0, leaves the text color unchanged.
         */
        fun applyTextColor(textView: TextView?, context: Context, textAppearanceResId: Int?) {
            if (textView == null || textAppearanceResId == null) return
            val color = resolveColor(context, null, textAppearanceResId)
            if (color != 0) {
                textView.setTextColor(color)
            }
        }

        fun resolveColor(
            context: Context,
            resId: Int? = null,
            attrResId: Int? = null,
            alternative: (() -> Any?)? = null
        ): Int {
            if (attrResId != null) {
                val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attrResId))
                return try {
                    val color = typedArray.getColor(0, 0)
                    // A color of 0 counts as unresolved. The fallback is then called and its
                    // result must be a Number; with no fallback, 0 is returned.
                    if (color != 0 || alternative == null) color else (alternative() as Number).toInt()
                } finally {
                    typedArray.recycle()
                }
            } else {
                // Without an attribute, the color comes straight from the resource id, with null
                // passed as 0.
                return context.getColor(resId ?: 0)
            }
        }

        /**
         * Each side defaults to the view's current padding, so callers change only the sides they
         * name. A null view makes every default 0 and the call a no-op.
         */
        fun applyPadding(view: View?, left: Int = view?.paddingLeft ?: 0, top: Int = view?.paddingTop ?: 0,
        right: Int = view?.paddingRight ?: 0, bottom: Int = view?.paddingBottom ?: 0
        ) {
            if (view != null) {
                // Returns early when nothing would change, skipping a redundant setPadding call.
                if (left == view.paddingLeft && top == view.paddingTop &&
                    right == view.paddingRight && bottom == view.paddingBottom) {
                    return
                }
            }
            view?.setPadding(left, top, right, bottom)
        }
    }
        /**
         * Every tag returns the same shared ProvidedValue instance.
         */
        override fun get(): Any? { return ProvidedValue.INSTANCE }

        /**
         * Tag 14 treats the preference as an EditTextPreference and every other tag as a
         * ListPreference. A preference of the other kind throws ClassCastException, and empty text
         * or value shows the fixed string resource instead.
         */
        fun getSummaryText(preference: Preference): CharSequence? {
            when (type.toInt()) {
                14 ->  {
        return if (TextUtils.isEmpty((preference as EditTextPreference).text)) {
                preference.context.getString(2131820828)
            } else preference.text
        }
        else -> {  if (TextUtils.isEmpty((preference as ListPreference).value)) {
            return  preference.context.getString(2131820828)
        } else return preference.value}

}

        }

    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 6 to 8 log at error level with e attached, which must be null or a Throwable. Code 9
     * and any unlisted code log an empty message at debug level.
     */
    override fun logResultCode(resultCode: Int, e: Any?) {
        when(resultCode) {
             1 -> Log.d("ProfileInstaller", "RESULT_INSTALL_SUCCESS")
             2 -> Log.d("ProfileInstaller", "RESULT_ALREADY_INSTALLED")
             3 -> Log.d("ProfileInstaller", "RESULT_UNSUPPORTED_ART_VERSION")
             4 -> Log.d("ProfileInstaller", "RESULT_NOT_WRITABLE")
             5 -> Log.d("ProfileInstaller", "RESULT_DESIRED_FORMAT_UNSUPPORTED")
             6 -> { Log.e("ProfileInstaller", "RESULT_BASELINE_PROFILE_NOT_FOUND", e as Throwable?) }
             7 -> { Log.e("ProfileInstaller", "RESULT_IO_EXCEPTION", e as Throwable?) }
             8 -> { Log.e("ProfileInstaller", "RESULT_PARSE_EXCEPTION", e as Throwable?) }
             10 -> Log.d("ProfileInstaller", "RESULT_INSTALL_SKIP_FILE_SUCCESS")
             11 -> Log.d("ProfileInstaller", "RESULT_DELETE_SKIP_FILE_SUCCESS")
             else -> Log.d("ProfileInstaller", "")
        }
    }

}
