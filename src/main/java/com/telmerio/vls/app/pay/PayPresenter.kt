/*
 * Registers an order with OgoneService for the chosen brand, then checks that registration's
 * payment. RegisterCB keeps the last response, which the direct-link step reaches through
 * DirectLinkUseCases.
 */
package com.telmerio.vls.app.pay

import com.telmerio.cyclocity.vls.data.source.remote.retrofit.OgoneService
import com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone.CardBrand
import com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone.DirectLinkResponse
import config.PayBehavior
import directlinkcontract.DirectLinkUseCases
import errors.PaymentException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import orders.PaymentOrder

class PayPresenter(private val order: PaymentOrder, behavior: PayBehavior) : DirectLinkUseCases {
    override val registerCB = RegisterCB(behavior)

    fun onCardBrandSelected(cardBrand: CardBrand) = registerCB.register(order, cardBrand)
}

class RegisterCB(private val behavior: PayBehavior) {
    /**
     * Empty until register runs: null id and null HTML.
     */
    private var response = DirectLinkResponse(null, null)

    fun register(order: PaymentOrder, cardBrand: CardBrand) {
        // Each redirect is the base, then "ogone_redirect_", then accept, decline or exception.
        val url = behavior.redirectBaseUrl() + "ogone_redirect_"
        response = OgoneService.register(order.amount, cardBrand, url + "accept", url + "decline", url + "exception")
    }

    fun lastResponse() = response

    /**
     * Checks at each subscription, on the subscriber's thread; unpaid gives PaymentException,
     * delivered on the main thread.
     */
    fun result() = Completable.fromAction { if (!OgoneService.isPaid(response.payId)) throw PaymentException() }
        .observeOn(AndroidSchedulers.mainThread())
}
