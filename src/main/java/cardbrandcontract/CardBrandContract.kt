package cardbrandcontract

import com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone.CardBrand
import orders.PaymentOrder

interface CardBrandPresenterContract {
    fun loadOrder()
    fun validate(): fo.b_2
    fun getDisposables(): go.a_2
    fun dispose() = getDisposables().dispose()
}

interface CardBrandView {
    fun getOrder(): PaymentOrder
    fun showOrder(order: PaymentOrder)
    fun showInvalidMessage()
    fun getCardBrand(): CardBrand?
    fun setCardBrand(cardBrand: CardBrand)
}
