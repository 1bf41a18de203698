// RxJava 3's Completable under its shrunk name: each call hands on to the real operator.
package fo

import io.reactivex.rxjava3.core.*
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.*

class b_2(private val source: CompletableSource) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = source.subscribe(observer)

    fun e0(scheduler: Scheduler) = b_2(subscribeOn(scheduler))
    fun D(onSubscribe: Consumer<in Disposable>) = b_2(doOnSubscribe(onSubscribe))
    fun v(onFinally: Action) = b_2(doFinally(onFinally))
    fun w(onComplete: Action) = b_2(doOnComplete(onComplete))
    fun A(onError: Consumer<in Throwable>) = b_2(doOnError(onError))

    companion object {
        fun h() = b_2(complete())
        fun p(error: Throwable) = b_2(error(error))
    }
}
