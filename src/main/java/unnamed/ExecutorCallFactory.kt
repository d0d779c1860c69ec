/*
 * Plugs into Retrofit as a call adapter factory. For Call<T> return types it reports T as the
 * response type. When an executor is set, it wraps each call so that enqueue callbacks move onto
 * that executor. Everything else on the call, including execute, goes straight to the wrapped
 * call.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/** Adapts Call return types; with an [executor], enqueue callbacks run on it. */
class ExecutorCallFactory(@JvmField val executor: Executor?) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next factory.
        if (getRawType(returnType) != Call::class.java) return null
        // A raw Call without a type argument fails this cast.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any?, Call<Any?>> {
            // E.g. Call<User> reports User.
            override fun responseType(): Type = responseType

            // Without an executor, callbacks run wherever the wrapped call delivers them.
            override fun adapt(call: Call<Any?>): Call<Any?> = if (executor == null) call else onExecutor(executor, call)
        }
    }

    private fun onExecutor(executor: Executor, call: Call<Any?>): Call<Any?> = object : Call<Any?> by call {
        override fun enqueue(callback: Callback<Any?>) {
            // Callbacks receive the wrapper, not the inner call.
            val outer = this
            call.enqueue(object : Callback<Any?> {
                override fun onResponse(c: Call<Any?>, response: Response<Any?>) =
                    executor.execute { callback.onResponse(outer, response) }

                override fun onFailure(c: Call<Any?>, t: Throwable) = executor.execute { callback.onFailure(outer, t) }
            })
        }

        // The clone is wrapped too, so it keeps the move onto the executor.
        override fun clone(): Call<Any?> = onExecutor(executor, call.clone())
    }
}
