/*
 * Wires the direct-link step to the flow: builds its presenter from the parent PayFragment's
 * shared PayPresenter and implements the view's progress and error display.
 */
package com.telmerio.vls.app.pay.step.directlink

import alerts.Snackbars
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.telmerio.vls.app.pay.PayFragment
import com.telmerio.vls.seville.R
import config.PayBehavior
import directlinkcontract.DirectLinkView
import scheduling.Schedulers

abstract class BaseDirectLinkFragment : Fragment(), DirectLinkView {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must sit directly under PayFragment; its presenter carries the RegisterCB holding the
        // card-brand step's registration.
        val useCases = (requireParentFragment() as PayFragment).presenter
        (this as DirectLinkFragment).presenter = DirectLinkPresenter(this, useCases, PayBehavior(context), Schedulers())
    }

    fun bindPresenter(presenter: Any, owner: LifecycleOwner) = owner.lifecycle.addObserver(presenter as LifecycleObserver)

    /**
     * Does nothing before the view exists or without an R.id.progress view.
     */
    override fun showProgress() {
        view?.findViewById<View>(R.id.progress)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<View>(R.id.progress)?.visibility = View.GONE
    }

    /**
     * Every error gives the same payment_error message.
     */
    override fun showError(e: Throwable) {
        Snackbars.showMessage(requireActivity(), R.string.payment_error)
    }
}
