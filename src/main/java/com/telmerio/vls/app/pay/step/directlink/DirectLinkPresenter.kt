package com.telmerio.vls.app.pay.step.directlink

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import config.PayBehavior
import directlinkcontract.DirectLinkPresenterContract
import directlinkcontract.DirectLinkUseCases
import directlinkcontract.DirectLinkView
import errors.PaymentException
import javax.inject.Inject
import rxutils.RxExtensions
import scheduling.Schedulers

class DirectLinkPresenter @Inject constructor(
    val view: DirectLinkView,
    val useCases: DirectLinkUseCases,
    private val behavior: PayBehavior,
    private val schedulers: Schedulers
) : DirectLinkPresenterContract, LifecycleEventObserver {

    private val disposables = go.a_2()

    override fun getDisposables(): go.a_2 = disposables

    override fun handleRedirect(url: String): Boolean {
        // A URL that cannot be parsed returns false, so the WebView loads it normally.
        val httpUrl = fq.w_2.l.f(url) ?: return false
        // Query and fragment are dropped before comparing with the redirect endpoints
        val baseUrl = httpUrl.l().u(null).k(null).toString()
        // The endpoint names are appended directly to redirectBaseUrl(), so that value must
        // already end with its separator.
        when (baseUrl) {
            behavior.redirectBaseUrl() + "ogone_redirect_accept" -> {
                view.onPaymentAccepted()
                return true
            }
            behavior.redirectBaseUrl() + "ogone_redirect_decline" -> {
                view.onPaymentDeclined()
                return true
            }
            // The exception endpoint is handled the same way as a decline and sends the user back
            // a step.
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
        // Null or blank HTML means there is no page to show, so the step continues as if the
        // payment was accepted.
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

    override fun validate(): fo.b_2 {
        val subscription = useCases.registerCB
            .result()
            .e0(schedulers.io())
            .D {
                view.showProgress ()
            }
            .v {
                view.hideProgress()
            }
            .w {
                view.onPaymentOk()
            }
            .A { e ->
                when (e) {
                    is PaymentException -> {
                        // Only a PaymentException ends the payment as failed. Any other error is
                        // just shown and leaves the flow where it is.
                        view.onPaymentFailed(e)
                    }
                    else -> {
                        view.showError(e)
                    }
                }
            }
        return RxExtensions.asCompletable(subscription)
    }

    override fun dispose() {
        super.dispose()
    }
}
