package rxutils

import io.reactivex.rxjava3.core.CompletableSource

object RxExtensions {
    fun asCompletable(source: CompletableSource) = fo.b_2(source)
}
