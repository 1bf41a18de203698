/*
 * Goes through RxJava's io scheduler, so a test's RxJavaPlugins io handler takes effect.
 */
package scheduling

import io.reactivex.rxjava3.core.Scheduler

class Schedulers {
    fun io(): Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
}
