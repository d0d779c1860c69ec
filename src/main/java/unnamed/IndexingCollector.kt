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
    val counter: IndexCounter

    @JvmField
    val downstream: ValueCollector

    constructor(counter: IndexCounter, downstream: ValueCollector) {
        kind = 0
        this.counter = counter
        this.downstream = downstream
    }

    constructor(downstream: ValueCollector, counter: IndexCounter) {
        kind = 1
        this.downstream = downstream
        this.counter = counter
    }

    /**
     * Forwards only values whose index is greater than counter.index, and records the index only
     * after downstream accepts. With counter.index = 3, index 3 is dropped and index 4 is forwarded,
     * leaving 4.
     */
    fun emitNewer(value: IndexedValue<Any?>, continuation: Resumable): Any? {
        var indexed = value
        val frame: EmitNewerFrame
        // A set high bit marks a frame being resumed. The bit is cleared and the frame reused;
        // otherwise a new frame wraps the caller.
        if (continuation is EmitNewerFrame && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            frame = continuation
        } else {
            frame = EmitNewerFrame(this, continuation)
        }
        val result = frame.result
        val label = frame.label
        val counter = this.counter
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Restores the value saved in the frame before suspension, so its index can be
            // recorded.
            indexed = frame.value
            ResultChecks.throwOnFailure(result)
            counter.index = indexed.index
        } else {
            ResultChecks.throwOnFailure(result)
            if (indexed.index > counter.index) {
                val item = indexed.value
                frame.value = indexed
                frame.label = 1
                val emitted = this.downstream.emit(item, frame)
                if (emitted === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                counter.index = indexed.index
            }
        }
        return Unit
    }

    override fun emit(value: Any?, continuation: Resumable): Any? {
        when (this.kind.toInt()) {
            0 -> return emitNewer(value as IndexedValue<Any?>, continuation)
            else -> {
                val frame: IndexFrame
                if (continuation is IndexFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                    continuation.label = continuation.label - Int.MIN_VALUE
                    frame = continuation
                } else {
                    frame = IndexFrame(this, continuation)
                }
                val result = frame.result
                val label = frame.label
                if (label != 0) {
                    if (label != 1) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val counter = this.counter
                    val index = counter.index
                    // The counter is advanced before the check. When the index is Int.MAX_VALUE it wraps
                    // to Int.MIN_VALUE, so the following call reads a negative index and throws.
                    counter.index = index + 1
                    if (index < 0) {
                        throw ArithmeticException("Index overflow has happened")
                    }
                    val indexed = IndexedValue(index, value)
                    frame.label = 1
                    val emitted = this.downstream.emit(indexed, frame)
                    if (emitted === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}
