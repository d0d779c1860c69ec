package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Collector that either forwards only values whose index is newer than [counter]
 * (kind 0) or wraps each value with a running index from [counter] (kind 1).
 */
class IndexingCollector : ValueCollector {
    /**
     * Which constructor is used fixes the mode: (counter, downstream) gives kind 0, and
     * (downstream, counter) gives kind 1.
     */
    @JvmField
    val kind: Byte

    @JvmField
    val counter: bt1

    @JvmField
    val downstream: ValueCollector

    constructor(counter: bt1, downstream: ValueCollector) {
        kind = 0
        this.counter = counter
        this.downstream = downstream
    }

    constructor(downstream: ValueCollector, counter: bt1) {
        kind = 1
        this.downstream = downstream
        this.counter = counter
    }

    /**
     * Forwards only values whose index is greater than counter.n, and records the index only after
     * downstream accepts. With n = 3, index 3 is dropped and index 4 is forwarded, leaving n = 4.
     */
    fun emitNewer(value: ws0, continuation: Resumable): Any? {
        var indexed = value
        val frame: en
        // A set high bit marks a frame being resumed. The bit is cleared and the frame reused;
        // otherwise a new frame wraps the caller.
        if (continuation is en && (continuation.r and Int.MIN_VALUE) != 0) {
            continuation.r = continuation.r - Int.MIN_VALUE
            frame = continuation
        } else {
            frame = en(this, continuation)
        }
        val result = frame.p
        val label = frame.r
        val counter = this.counter
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Restores the value saved in the frame before suspension, so its index can be
            // recorded.
            indexed = frame.o
            ResultChecks.throwOnFailure(result)
            counter.n = indexed.a
        } else {
            ResultChecks.throwOnFailure(result)
            if (indexed.a > counter.n) {
                val item = indexed.b
                frame.o = indexed
                frame.r = 1
                val emitted = this.downstream.emit(item, frame)
                val suspended = COROUTINE_SUSPENDED
                if (emitted === suspended) {
                    return suspended
                }
                counter.n = indexed.a
            }
        }
        return Unit
    }

    override fun emit(value: Any?, continuation: Resumable): Any? {
        when (this.kind.toInt()) {
            0 -> return emitNewer(value as ws0, continuation)
            else -> {
                val frame: pi0
                if (continuation is pi0 && (continuation.q and Int.MIN_VALUE) != 0) {
                    continuation.q = continuation.q - Int.MIN_VALUE
                    frame = continuation
                } else {
                    frame = pi0(this, continuation)
                }
                val result = frame.o
                val label = frame.q
                if (label != 0) {
                    if (label != 1) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val counter = this.counter
                    val index = counter.n
                    // The counter is advanced before the check. When n is Int.MAX_VALUE it wraps
                    // to Int.MIN_VALUE, so the following call reads a negative index and throws.
                    counter.n = index + 1
                    if (index < 0) {
                        throw ArithmeticException("Index overflow has happened")
                    }
                    val indexed = ws0(index, value)
                    frame.q = 1
                    val emitted = this.downstream.emit(indexed, frame)
                    val suspended = COROUTINE_SUSPENDED
                    if (emitted === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
