/*
 * Contracts for the card-brand step: the presenter fills the view from the order and validates its
 * chosen brand as a Completable.
 */
package cardbrandcontract

import com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone.CardBrand
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import orders.PaymentOrder

interface CardBrandPresenterContract {
    fun loadOrder()
    fun validate(): Completable
    fun getDisposables(): CompositeDisposable
    /**
     * Once disposed, the container also disposes anything added later.
     */
    fun dispose() = getDisposables().dispose()
}

interface CardBrandView {
    fun getOrder(): PaymentOrder
    fun showOrder(order: PaymentOrder)
    fun showInvalidMessage()
    fun getCardBrand(): CardBrand?
    fun setCardBrand(cardBrand: CardBrand)
}
