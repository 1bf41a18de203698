/*
 * Drives the direct-link step: it reads HTML from the last registerCB response, interprets WebView
 * redirects and fetches the final result. refresh shows the page or, when there is no page,
 * accepts straight away. handleRedirect maps the known endpoint URLs to accept or decline on the
 * view, and validate wraps registerCB.result() with progress and error handling for the stepper.
 */
package com.telmerio.vls.app.pay.step.directlink

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import config.PayBehavior
import directlinkcontract.DirectLinkPresenterContract
import directlinkcontract.DirectLinkUseCases
import directlinkcontract.DirectLinkView
import errors.PaymentException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import scheduling.Schedulers

class DirectLinkPresenter @Inject constructor(
    val view: DirectLinkView,
    val useCases: DirectLinkUseCases,
    private val behavior: PayBehavior,
    private val schedulers: Schedulers
) : DirectLinkPresenterContract, LifecycleEventObserver {

    private val disposables = CompositeDisposable()

    override fun getDisposables(): CompositeDisposable = disposables

    override fun handleRedirect(url: String): Boolean {
        // URLs that OkHttp cannot parse as http or https are left for the WebView to load.
        val httpUrl = url.toHttpUrlOrNull() ?: return false
        // Query and fragment are dropped before comparing with the redirect endpoints
        val baseUrl = httpUrl.newBuilder().query(null).fragment(null).toString()
        when (baseUrl) {
            behavior.redirectBaseUrl() + "ogone_redirect_accept" -> {
                view.onPaymentAccepted()
                return true
            }
            behavior.redirectBaseUrl() + "ogone_redirect_decline" -> {
                view.onPaymentDeclined()
                return true
            }
            // The exception endpoint is handled the same way as a decline.
            behavior.redirectBaseUrl() + "ogone_redirect_exception" -> {
                view.onPaymentDeclined()
                return true
            }
            else -> {
                return false
            }
        }
    }

    fun loadRedirectHtml() {
        val rawHtml = useCases
            .registerCB
            .lastResponse()
            .html()
        // A null or blank page means there is nothing to show, so the step counts as accepted.
        if (!rawHtml.isNullOrBlank()) {
            view.showHtml(rawHtml)
        } else {
            view.onPaymentAccepted()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (event) {
        Lifecycle.Event.ON_STOP -> {
            dispose()
        }
        else -> {
        }
    }

    override fun refresh() {
        loadRedirectHtml()
    }

    override fun validate(): Completable {
        // Nothing runs until the stepper subscribes, and result() is then subscribed on the io
        // scheduler.
        return useCases.registerCB
            .result()
            .subscribeOn(schedulers.io())
            .doOnSubscribe {
                view.showProgress()
            }
            .doFinally {
                view.hideProgress()
            }
            .doOnComplete {
                view.onPaymentOk()
            }
            .doOnError { e ->
                when (e) {
                    is PaymentException -> {
                        view.onPaymentFailed(e)
                    }
                    else -> {
                        view.showError(e)
                    }
                }
            }
    }
}
