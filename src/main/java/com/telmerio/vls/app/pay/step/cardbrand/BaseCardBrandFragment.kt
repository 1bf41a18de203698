/*
 * Gives the card-brand step its presenter and lifecycle helpers.
 */
package com.telmerio.vls.app.pay.step.cardbrand

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class BaseCardBrandFragment : Fragment() {
    /**
     * New presenter per attach; only CardBrandFragment may extend this, or the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as CardBrandFragment).presenter = CardBrandPresenter(this)
    }

    /**
     * The presenter must be a LifecycleObserver, or the cast throws.
     */
    fun bindPresenter(presenter: Any, owner: LifecycleOwner) = owner.lifecycle.addObserver(presenter as LifecycleObserver)

    fun requireHostContext(): Context = requireActivity()
}
