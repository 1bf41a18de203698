// RxJava 3's CompositeDisposable under its shrunk name.
package go

typealias a_2 = io.reactivex.rxjava3.disposables.CompositeDisposable
