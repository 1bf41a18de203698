/*
 * Contracts for the direct-link step: the presenter handles the payment page's redirects and
 * checks the result; the view shows the page, outcomes and progress.
 */
package directlinkcontract

import com.telmerio.vls.app.pay.RegisterCB
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface DirectLinkPresenterContract {
    fun handleRedirect(url: String): Boolean
    fun refresh()
    fun validate(): Completable
    fun getDisposables(): CompositeDisposable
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
    /**
     * The card-brand step's registration reaches this step through here.
     */
    val registerCB: RegisterCB
}
