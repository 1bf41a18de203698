package directlinkcontract

import com.telmerio.vls.app.pay.RegisterCB

interface DirectLinkPresenterContract {
    fun handleRedirect(url: String): Boolean
    fun refresh()
    fun validate(): fo.b_2
    fun getDisposables(): go.a_2
    fun dispose() = getDisposables().dispose()
}

interface DirectLinkView {
    fun showHtml(html: String)
    fun onPaymentOk()
    fun onPaymentFailed(ex: Throwable)
    fun onPaymentAccepted()
    fun onPaymentDeclined()
    fun showProgress()
    fun hideProgress()
    fun showError(e: Throwable)
}

interface DirectLinkUseCases {
    val registerCB: RegisterCB
}
