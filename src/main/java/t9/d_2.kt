/*
 * Runs a suspending block that calls itself through a() without growing the call stack. a()
 * records the next argument and the waiting continuation, then suspends. b() loops: it restarts
 * the block with the recorded argument, resumes continuations as results arrive, and returns once
 * this object itself is resumed.
 */
package t9

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 在循环中逐步执行[block]，每次递归调用都会挂起并由[b]继续执行，避免占用调用栈。
 */
@Suppress("UNCHECKED_CAST")
class d_2<T, R>(block: suspend c_2<T, R>.(T) -> R, value: T) :
  c_2<T, R>(), Continuation<R> {

  /**
   * 待执行的函数
   */
  private var n: suspend c_2<*, *>.(Any?) -> Any? = block as suspend c_2<*, *>.(Any?) -> Any?

  /**
   * 下一次调用的参数
   */
  private var o: Any? = value

  /**
   * 等待结果的续体，为null时表示已执行完毕
   */
  private var p: Continuation<Any?>? = this as Continuation<Any?>

  /**
   * 当前结果
   */
  private var q: Result<Any?> = b_2.a()

  /**
   * 记录参数和续体后挂起，由[b]继续执行
   */
  override suspend fun a(value: T): R = suspendCoroutineUninterceptedOrReturn { cont ->
    this.p = cont as Continuation<Any?>
    this.o = value
    COROUTINE_SUSPENDED
  }

  fun b(): R {
    while (true) {
      val result = this.q
      // p becomes null only in resumeWith, when the outermost call completes. q then holds that
      // result, which is returned or rethrown.
      val cont = this.p ?: return (result as Result<R>).getOrThrow()
      // q equal to b_2.a() means no result is pending. The block is then started with o as its
      // argument and the waiting continuation as its completion.
      if (b_2.a() == result) {
        val r = try {
          n.startCoroutineUninterceptedOrReturn(this, o, cont)
        } catch (e: Throwable) {
          // An exception thrown while starting the block is delivered to the waiting continuation
          // as a failure, and the loop goes on.
          cont.resumeWith(Result.failure(e))
          continue
        }
        // A suspended return means the block called a() again, which has already stored the new p
        // and o for the next pass.
        if (r === COROUTINE_SUSPENDED) {
          continue
        }
        cont.resumeWith(Result.success(r))
      } else {
        // q is reset before resuming, so the next pass does not deliver the same result twice.
        this.q = b_2.a()
        cont.resumeWith(result)
      }
    }
  }

  override val context: CoroutineContext
    get() = EmptyCoroutineContext

  override fun resumeWith(result: Result<R>) {
    // Clearing p makes b() return q on its next check.
    p = null

    this.q = result
  }
}
