/*
 * Drives coroutine helpers through the raw call-and-resume protocol by hand, without running a
 * coroutine around them. Downstream records each value it is sent and suspends, and release
 * resumes it, so a test advances the machinery one value at a time. Done records whatever the
 * finished block hands to its completion. A call that returns COROUTINE_SUSPENDED reports later
 * through that completion. The scope uses Dispatchers.Unconfined, so work started in it runs on
 * the test thread at once, and channel sends can be checked right after they are made.
 */
package unnamed

import android.net.Uri
import android.view.MotionEvent
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuntimeTest {
    private val suspended = COROUTINE_SUSPENDED
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val done = Done()
    private val down = Downstream()

    /** Records what its block hands on. */
    private class Done : Resumable {
        // Stays null until the block finishes, so a null here shows that the block is still
        // waiting.
        var result: Any? = null
        override fun resume(result: Any?) { this.result = result }
    }

    /** Suspends on every value until [release] resumes it. */
    private class Downstream : ValueCollector {
        val got = ArrayList<Any?>()
        var pending: Resumable? = null
        override fun emit(value: Any?, continuation: Resumable): Any? {
            got.add(value)
            // Only the latest continuation is kept, so release must follow each emit before the
            // next value arrives.
            pending = continuation
            return COROUTINE_SUSPENDED
        }
        /**
         * Clears pending before resuming because, with the unconfined scope, the resumed block may
         * emit its next value inside resume and store a new continuation; clearing afterwards
         * would lose it. Calling this with nothing pending throws from the !!.
         */
        fun release() = pending!!.let { pending = null; it.resume(Unit) }
    }

    private fun action(body: (Any?, Any?, Any?) -> Any?) = object : FlowAction {
        override fun call(first: Any?, second: Any?, completion: Any?) = body(first, second, completion)
    }

    /**
     * Emits ten times the value to the collector given as the first argument and returns what emit
     * returns, which is COROUTINE_SUSPENDED for Downstream.
     */
    private val tenfold = action { c, v, k -> (c as ValueCollector).emit(v as Int * 10, k as Resumable) }

    /**
     * Unlimited capacity lets every trySend succeed, and closing at once makes a flow over the
     * channel end after the given values.
     */
    private fun channelOf(vararg values: Any?): Channel<Any?> = Channel<Any?>(Channel.UNLIMITED).apply { values.forEach { trySend(it) }; close() }

    @Test
    fun withIndexNumbersValuesAndFailsOnOverflow() {
        val counter = IndexCounter()
        val collector = IndexingCollector(down, counter)
        for (v in listOf("a", "b", "c")) { assertSame(suspended, collector.emit(v, done)); down.release() }
        assertEquals(listOf(0 to "a", 1 to "b", 2 to "c"), down.got.map { (it as IndexedValue<*>).index to it.value })
        assertSame(Unit, done.result)
        // The counter holds the next index to hand out, so "d" is numbered Int.MAX_VALUE and "e"
        // would need one more, which fails.
        counter.index = Int.MAX_VALUE
        collector.emit("d", done)
        down.release()
        assertEquals("Index overflow has happened", assertThrows(ArithmeticException::class.java) { collector.emit("e", done) }.message)
    }

    @Test
    fun newerIndexOnlyMovesTheCounterAfterDownstreamResumes() {
        val counter = IndexCounter().apply { index = 3 }
        val collector = IndexingCollector(counter, down)
        // Index 3 equals the counter, so the value is not newer: it never reaches down, and the
        // call finishes at once.
        assertSame(Unit, collector.emit(IndexedValue(3, "x"), done))
        assertSame(suspended, collector.emit(IndexedValue(4, "y"), done))
        assertEquals(listOf("y") to 3, down.got to counter.index)
        down.release()
        assertEquals(4, counter.index)
        assertSame(Unit, done.result)
    }

    @Test
    fun mode0ReducesValuesAsTheyCome() {
        val adding = action { a, b, _ -> a as Int + b as Int }
        // Mode 0 emits the running result of adding each value: 1, then 1+2=3, then 3+3=6.
        assertSame(suspended, DispatchContinuation(ChannelFlows.consumeAsFlow(channelOf(1, 2, 3)), adding, done, 0).call(down, done))
        down.release(); down.release()
        // The third value is still suspended in down, so the flow has not finished.
        assertNull(done.result)
        down.release()
        assertEquals(listOf(1, 3, 6), down.got)
        assertSame(Unit, done.result)
    }

    @Test
    fun mode1SendsWhatTheActionSendsIntoTheProducerChannel() {
        val upstream = Channel<Any?>(Channel.UNLIMITED)
        val out = ProducerFlow(DispatchContinuation(ChannelFlows.consumeAsFlow(upstream), tenfold, done, 1)).produceIn(scope)
        upstream.trySend(1); upstream.trySend(2)
        // The unconfined producer already ran when each value was sent, so both results wait in
        // out.
        assertEquals(listOf(10, 20), List(2) { out.tryReceive().getOrNull() })
        assertFalse(out.tryReceive().isClosed)
        upstream.close()
        assertTrue(out.tryReceive().isClosed)
    }

    @Test
    fun invokerKind0AwaitsTheStoreAndKind1ReturnsWhatIf0Gives() {
        assertSame(Unit, CoroutineInvoker(StateStore(scope, "s"), null).call(1, 2, done))
        val pending = CompletableDeferred<Any?>()
        // An unfinished deferred makes the call suspend, and its later completion is passed to
        // done.
        assertSame(suspended, CoroutineInvoker(3, null).call(PendingValue(pending), "unused", done))
        pending.complete("r")
        assertEquals("r", done.result)
        val failing = CompletableDeferred<Any?>()
        CoroutineInvoker(3, null).call(PendingValue(failing), null, done)
        failing.completeExceptionally(IllegalStateException("no"))
        // A failed deferred reaches done as a failed Result rather than as a thrown exception.
        assertEquals("no", (done.result as Result<*>).exceptionOrNull()!!.message)
    }

    @Test
    fun kind0CollectsUpstreamThroughTheTransform() {
        // Each channel value goes through the transform, 1 to 10 and 2 to 20, before it is
        // emitted.
        assertSame(suspended, MultiStepCoroutine(ChannelFlows.consumeAsFlow(channelOf(1, 2)), null, ValueTransform { it as Int * 10 }).call(down, done))
        down.release(); down.release()
        assertEquals(listOf(10, 20), down.got)
        assertSame(Unit, done.result)
    }

    @Test
    fun kind2EmitsTheChannelFlowDownstream() {
        val flow = ProducerFlow(DispatchContinuation(ChannelFlows.consumeAsFlow(channelOf(1, 2)), tenfold, done, 1))
        assertSame(suspended, MultiStepCoroutine(down, flow, null, 2).call(scope, done))
        down.release(); down.release()
        assertEquals(listOf(10, 20), down.got)
        assertSame(Unit, done.result)
    }

    @Test
    fun kind5HandsItsArgumentAndValueToTheBlock() {
        val first = `in`()
        var call = emptyList<Any?>()
        // The block returns COROUTINE_SUSPENDED, so done is reached only once the continuation it
        // was given is resumed.
        assertSame(suspended, MultiStepCoroutine(action { a, b, k -> call = listOf(a, b, k); suspended }, first, null, 5).call("v", done))
        assertEquals(listOf(first, "v"), call.take(2))
        assertNull(done.result)
        (call[2] as Resumable).resume("ignored")
        // Done gets Unit, whatever value the continuation was resumed with.
        assertSame(Unit, done.result)
    }

    @Test
    fun kind10RunsKind1WhoseKind8BlockConsumesAndWhoseJobClosesTheChannel() {
        val out = Channel<Any?>(Channel.UNLIMITED)
        val source = Channel<Any?>(Channel.UNLIMITED)
        val job = Job()
        val sink = ElementList()
        val kind1 = MultiStepCoroutine(job, MultiStepCoroutine(source, sink, null, 8), null, 1)
        assertSame(suspended, MultiStepCoroutine(out, kind1, null, 10).call(scope, done))
        source.trySend("a"); source.trySend("b"); source.close()
        assertEquals(listOf("a", "b"), sink.elements)
        assertSame(Unit, done.result)
        // Finishing the consumption does not close out; only completing job does.
        assertFalse(out.isClosedForSend)
        job.complete()
        assertTrue(out.isClosedForSend)
    }

    @Test
    fun kind9RunsKind7ThroughYt1UnderWithContext() {
        val registry = SourceRegistry()
        val uri = Uri.parse("content://host/1")
        val event = MotionEvent.obtain(0, 0, 0, 0f, 0f, 0)
        val kind7 = MultiStepCoroutine(MeasurementClient(registry), uri, event, null)
        assertSame(suspended, MultiStepCoroutine(l21(), kind7, null, 9).call(scope, done))
        assertEquals(uri to event, registry.registrations.tryReceive().getOrNull())
        assertSame(Unit, done.result)
    }
}
