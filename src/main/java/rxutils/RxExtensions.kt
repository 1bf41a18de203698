package rxutils

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource

object RxExtensions {
    fun asCompletable(source: CompletableSource) = Completable.wrap(source)
}
