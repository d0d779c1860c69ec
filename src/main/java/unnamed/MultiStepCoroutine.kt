/*
 * Runs one of eleven suspend bodies, chosen by kind. Each body is started through call, which uses
 * createCopy to build a fresh instance bound to the given completion and drives it with
 * resumeWith(Unit). Most bodies do their setup, set invoked, and make one call that may return
 * COROUTINE_SUSPENDED. When that call completes, resumeWith runs again and only checks the result.
 * In that case these bodies return Unit, whatever value the call produced. Kinds 3, 4 and 6 return
 * a real value instead. Kinds 4 and 6 also store an intent, URI or output in subject and receiver
 * before suspending, so they can finish their work after resumption.
 */
package unnamed

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.InputEvent
import androidx.core.content.FileProvider
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Stack
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Suspend block whose body is selected by [kind]; [subject], [receiver] and [argument]
 * hold the values it works on and the state kept across suspension.
 */
class MultiStepCoroutine : SuspendBlock, BinaryFunction {
    /**
     * Set just before the one call that can suspend, so the next resumeWith call for this instance
     * only checks the result it is resumed with.
     */
    @JvmField
    var invoked = false

    /**
     * Selects both the copy built in createCopy and the body run in resumeWith. Values 0 to 9 have
     * their own branches, and any other value runs the last branch.
     */
    @JvmField
    val kind: Byte

    /**
     * Holds the captured input that each kind's body reads. createCopy passes it into the copy
     * unchanged.
     */
    @JvmField
    val argument: Any?

    @JvmField
    var receiver: Any? = null

    /**
     * Usually holds the value passed to call, which createCopy stores here. Kind 7 keeps its
     * measurement client here instead. Kinds 2 and 6 clear it once it is no longer needed, and
     * kind 4 reuses it for its intent.
     */
    @JvmField
    var subject: Any? = null

    /**
     * receiver is the flow to collect, and the target transform becomes argument.
     */
    constructor(flow: FlowSource, completion: Resumable?, target: ValueTransform) : super(2, completion) {
        kind = 0
        receiver = flow
        argument = target
    }

    /**
     * Used for kinds 4 and 6, whose copies start with no receiver.
     */
    constructor(kind: Byte, completion: Resumable?, argument: Any?) : super(2, completion) {
        this.kind = kind
        this.argument = argument
    }

    /**
     * General form for kinds whose body needs both a receiver and a captured argument.
     */
    constructor(receiver: Any?, argument: Any?, completion: Resumable?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Kind 7 keeps the measurement in subject, so createCopy rebuilds this kind from subject rather
     * than from the incoming value.
     */
    constructor(measurement: MeasurementClient, uri: Uri, event: InputEvent, completion: Resumable?) : super(2, completion) {
        kind = 7
        subject = measurement
        receiver = uri
        argument = event
    }

    /**
     * The result is whatever the copy's first resumeWith returns, which can be
     * COROUTINE_SUSPENDED.
     */
    public override fun call(value: Any?, completion: Any?): Any? {
        return (createCopy(completion as Resumable, value) as MultiStepCoroutine).resumeWith(Unit)
    }

    /**
     * Each copy starts with invoked false, so its resumeWith runs the full body. This instance is
     * never run itself, so call can be used on it again.
     */
    public override fun createCopy(completion: Resumable, value: Any?): Resumable {
        val captured = argument
        when (kind.toInt()) {
            0 -> {
                val copy = MultiStepCoroutine(receiver as FlowSource, completion, captured as ValueTransform)
                copy.subject = value
                return copy
            }
            1 -> {
                val copy = MultiStepCoroutine(receiver as Job, captured as BinaryFunction, completion, 1.toByte())
                copy.subject = value
                return copy
            }
            2 -> {
                val copy = MultiStepCoroutine(receiver as ValueCollector, captured as ProducerFlow, completion, 2.toByte())
                copy.subject = value
                return copy
            }
            3 -> {
                val copy = MultiStepCoroutine(receiver as StateStore, captured as BinaryFunction, completion, 3.toByte())
                copy.subject = value
                return copy
            }
            // Kind 4 ignores value. The copy carries only the sender, and its resumeWith fills
            // subject and receiver itself.
            4 -> return MultiStepCoroutine(4.toByte(), completion, captured as LogSender)
            5 -> {
                val copy = MultiStepCoroutine(receiver as FlowAction, captured as `in`, completion, 5.toByte())
                copy.subject = value
                return copy
            }
            6 -> {
                val copy = MultiStepCoroutine(6.toByte(), completion, captured as LogCatCollector)
                copy.subject = value
                return copy
            }
            // Kind 7 also ignores value. It copies the measurement client, URI and event from this
            // instance.
            7 -> return MultiStepCoroutine(subject as MeasurementClient, receiver as Uri, captured as InputEvent, completion)
            8 -> {
                val copy = MultiStepCoroutine(receiver as Channel<Any?>, captured as ElementList, completion, 8.toByte())
                copy.subject = value
                return copy
            }
            9 -> {
                val copy = MultiStepCoroutine(receiver as l21, captured as BinaryFunction, completion, 9.toByte())
                copy.subject = value
                return copy
            }
            else -> {
                // Every kind not matched above is rebuilt as kind 10, so it keeps running the last
                // branch of resumeWith.
                val copy = MultiStepCoroutine(receiver as Channel<Any?>, captured as BinaryFunction, completion, 10.toByte())
                copy.subject = value
                return copy
            }
        }
    }

    /**
     * Runs one step. On the first call a branch does its work, sets invoked and makes the call
     * that may suspend. On resumption it only passes result to ResultChecks.throwOnFailure and
     * returns.
     */
    public override fun resumeWith(result: Any?): Any? {
        val captured = argument
        when (kind.toInt()) {
            0 -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val collector = this.subject as ValueCollector
                    val flow = this.receiver as FlowSource
                    // The collector passed to call is wrapped together with the transform in an
                    // OperatorCollector of kind 0. The flow is then collected into that wrapper.
                    val wrapper = OperatorCollector(collector, captured as ValueTransform, 0.toByte())
                    // Set before flow.collect so that, if it suspends, the resumed call takes the
                    // first branch instead of collecting again.
                    this.invoked = true
                    if (flow.collect(wrapper, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            1 -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The completion handler, a CloseChannelHandler of kind 6 holding the producer
                    // scope, is registered on the job before the block is called.
                    val producerScope = this.subject as ChannelProducerScope
                    (this.receiver as Job).invokeOnCompletion(CloseChannelHandler(6.toByte(), producerScope))
                    val block = captured as BinaryFunction
                    this.invoked = true
                    if (block.call(producerScope, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            2 -> {
                var outcome: Any? = Unit
                val scope = this.subject as CoroutineScope?
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val collector = this.receiver as ValueCollector
                    // scope!! throws NullPointerException when call was given null. subject is
                    // cleared right after the channel is produced, so this instance does not keep
                    // the scope while emitAll runs.
                    val channel = (captured as ProducerFlow).produceIn(scope!!)
                    this.subject = null
                    this.invoked = true
                    if (ChannelFlows.emitAll(collector, channel, true, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            3 -> {
                val store = this.receiver as StateStore
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                    // Unlike most kinds, kind 3 returns the value it was resumed with, that is,
                    // the deferred's awaited result.
                    return result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = this.subject as CoroutineScope
                    val deferred = CompletableDeferred<Any?>()
                    // The state read here is sent with the update, together with the block, the
                    // deferred to complete and the caller's coroutine context.
                    val lastState = store.state.get()
                    val update = UpdateMessage(captured as BinaryFunction, deferred, lastState, scope.coroutineContext)
                    val actor = store.actor
                    val sendResult = actor.queue.trySendResult(update)
                    // A ClosedResult rethrows its cause, or a ClosedSendChannelException when the
                    // channel closed without one.
                    if (sendResult is ClosedResult) {
                        val cause = sendResult.cause
                        throw cause ?: ClosedSendChannelException("Channel was closed normally")
                    }
                    // Any result other than ClosedResult or FailedResult counts as accepted. Only
                    // then is the update awaited.
                    if (sendResult !is FailedResult) {
                        // The first pending update starts the consumer.
                        if (actor.pending.count.getAndIncrement() == 0) {
                            CoroutineBuilders.launch(actor.scope, null, null, UpdateConsumer(actor, null), 3)
                        }
                        // invoked is set only after a successful send, so only an accepted update
                        // is ever awaited.
                        this.invoked = true
                        return deferred.await(this)
                    }
                    // A FailedResult ends here with the IllegalStateException thrown by error.
                    error("Check failed.")
                }
                return null
            }
            4 -> {
                val sender = captured as LogSender
                val app = sender.appData
                val context = sender.context
                // resumed is read once, so the setup code and the try block both follow the same
                // path within one call.
                val resumed = this.invoked
                val intent: Intent
                lateinit var fileUri: Uri
                if (resumed) {
                    fileUri = this.receiver as Uri
                    intent = this.subject as Intent
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Recipient, subject and body come from string resources. The subject is
                    // formatted with the values of app.name and app.version.
                    val recipients = arrayOf(context.getString(2131820671))
                    val subjectArg = app.name.getValue() as String
                    val subjectLine = context.getString(2131820672, subjectArg, app.version.getValue() as String)
                    val body = context.getString(2131820670)
                    intent = Intent("android.intent.action.SEND")
                    intent.type = "plain/text"
                    intent.putExtra("android.intent.extra.SUBJECT", subjectLine)
                    intent.putExtra("android.intent.extra.TEXT", body)
                    intent.putExtra("android.intent.extra.EMAIL", recipients)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    if (resumed) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        // The archive goes to export/logs.zip under the cache directory. It is
                        // shared through a FileProvider whose authority is the package name
                        // followed by .provider.
                        val file = File(File(context.cacheDir, "export"), "logs.zip")
                        fileUri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                        // Saved before sender.writeLogs may suspend, so the resumed call can still
                        // attach the file.
                        this.subject = intent
                        this.receiver = fileUri
                        this.invoked = true
                        if (sender.writeLogs(file, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // The attachment is added only after sender.writeLogs has finished writing. On
                    // IOException these lines are skipped and the mail is offered without an
                    // attachment.
                    intent.putExtra("android.intent.extra.STREAM", fileUri)
                    intent.clipData = ClipData.newRawUri("", fileUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (e: IOException) {
                    // Only IOException is caught here. Other exceptions from writeLogs, or from a
                    // failed resume, propagate to the caller.
                    AppLogger.instance.error(e)
                }
                // Offer the mail apps first, falling back to any app when none is installed.
                val targets = Stack<Intent>()
                // The probe only serves to find activities that handle a mailto SENDTO. Each
                // target is a copy of the SEND intent pinned to one of those packages.
                val probe = Intent("android.intent.action.SENDTO", Uri.parse("mailto:info@mail.example"))
                val activities = context.packageManager.queryIntentActivities(probe, 0)
                for (info in activities) {
                    targets.add(Intent(intent).setPackage(info.activityInfo.packageName))
                }
                val chooser: Intent
                if (!targets.isEmpty()) {
                    // The first target becomes the chooser's main intent, and the rest are offered
                    // as initial intents. For example, with matches A, B and C, A is the main
                    // intent and B and C are extras.
                    chooser = Intent.createChooser(targets.removeAt(0), null)
                        .putExtra(
                            "android.intent.extra.INITIAL_INTENTS",
                            targets.toTypedArray<Parcelable>()
                        )
                } else {
                    intent.type = "*/*"
                    chooser = Intent.createChooser(intent, null)
                }
                // Kind 4 returns the chooser intent, both when it finishes without suspending and
                // after resumption.
                return chooser
            }
            5 -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val value = this.subject
                    val block = this.receiver as FlowAction
                    val first = captured as `in`
                    this.invoked = true
                    if (block.call(first, value, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            6 -> {
                // The scope given to call. The async waiter below is started in it.
                val scope = this.subject as CoroutineScope?
                val e: Exception
                if (this.invoked) {
                    // On resumption, receiver holds the output read before suspending. It is
                    // returned unless the awaited result is a failure, which is logged and
                    // reported as an error string.
                    val output = this.receiver as String
                    try {
                        ResultChecks.throwOnFailure(result)
                        return output
                    } catch (e1: Exception) {
                        e = e1
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val waiter: Deferred<Any?>
                    val reader: BufferedReader
                    try {
                        // The waiter from CoroutineBuilders.async is awaited only after all output
                        // has been read from the process.
                        val process = Runtime.getRuntime().exec(LogCatCollector.command)
                        // The waiter is a ProcessExitBlock of kind 0 holding the process, started
                        // with async in scope. If scope is null, the resulting
                        // NullPointerException is caught below and returned as an error string.
                        waiter = CoroutineBuilders.async(scope!!, ProcessExitBlock(0.toByte(), null, process))
                        val inputStream = process.inputStream
                        reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                    } catch (e1: Exception) {
                        AppLogger.instance.error(e1, "LogCatCollector could not retrieve data.")
                        return "Error: " + e1.stackTraceToString()
                    }
                    val output: String
                    try {
                        AppLogger.instance.info("Retrieving logcat output...")
                        // readText reads until the stream ends, so the thread blocks here until
                        // the process closes its output.
                        output = reader.readText()
                    } catch (e1: Throwable) {
                        // Close the reader with the failure as cause, then report it.
                        try {
                            Closeables.closeFinally(reader, e1)
                            throw e1
                        } catch (e3: Exception) {
                            // Only Exception is caught. An Error raised while reading or closing
                            // propagates out of resumeWith.
                            AppLogger.instance.error(e3, "LogCatCollector could not retrieve data.")
                            return "Error: " + e3.stackTraceToString()
                        }
                    }
                    try {
                        // The reader is closed and the scope dropped before the await. The output
                        // is kept in receiver so that the resumed call can return it.
                        reader.close()
                        this.subject = null
                        this.receiver = output
                        this.invoked = true
                        if (waiter.await(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        // When the await does not suspend, the output is returned directly and the
                        // waiter's result is not used.
                        return output
                    } catch (e1: Exception) {
                        e = e1
                    }
                }
                // Reached after a failed resume, or after an exception from close or await. In
                // both cases the failure is logged and returned as a string rather than thrown.
                AppLogger.instance.error(e, "LogCatCollector could not retrieve data.")
                return "Error: " + e.stackTraceToString()
            }
            7 -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The URI and input event are passed to the manager of the measurement client
                    // held in subject.
                    val manager = (this.subject as MeasurementClient).manager
                    val uri = this.receiver as Uri
                    val event = captured as InputEvent
                    this.invoked = true
                    if (manager.registerSource(uri, event, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            8 -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = this.subject as CoroutineScope
                    // The receiver channel is consumed as a flow. Each element is collected
                    // through an OperatorCollector of kind 4, built from the element list and
                    // scope.
                    val flow = ChannelFlows.consumeAsFlow(this.receiver as Channel<Any?>)
                    val collector = OperatorCollector(captured as ElementList, scope, 4.toByte())
                    this.invoked = true
                    if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            9 -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = this.subject as CoroutineScope
                    // The block runs on Dispatchers.Main.immediate, wrapped in a ScopedBlock
                    // together with the receiver and the scope from call.
                    val context = Dispatchers.Main.immediate
                    val block = ScopedBlock(this.receiver as l21, scope, captured as BinaryFunction, null)
                    this.invoked = true
                    if (CoroutineBuilders.withContext(context, block, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            else -> {
                var outcome: Any? = Unit
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = this.subject as CoroutineScope
                    // The scope from call and the receiver channel are combined into a producer
                    // scope, and the captured block is called with it.
                    val producerScope = ChannelProducerScope(scope, this.receiver as Channel<Any?>)
                    val block = captured as BinaryFunction
                    this.invoked = true
                    if (block.call(producerScope, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
        }
    }
}
