/*
 * Validates the card-brand step. loadOrder copies the order from the view back into its header,
 * and validate turns the view's current selection into a Completable for the stepper.
 */
package com.telmerio.vls.app.pay.step.cardbrand

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cardbrandcontract.CardBrandPresenterContract
import cardbrandcontract.CardBrandView
import com.telmerio.vls.widget.stepper.StepException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class CardBrandPresenter @Inject constructor(
    val view: CardBrandView
) : CardBrandPresenterContract, LifecycleEventObserver {

    private val disposables = CompositeDisposable()

    override fun loadOrder() {
        val order = view.getOrder()
        view.showOrder(order)
    }

    override fun validate(): Completable {
        // A chosen brand is handed on and the step completes; with none chosen, the user is told
        // and the Completable fails with StepException.Validation.
        return view.getCardBrand()?.let {
            view.setCardBrand(it)
            Completable.complete()
        } ?: run {
            view.showInvalidMessage()
            Completable.error(StepException.Validation())
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (event) {
        // ON_STOP disposes, and every other lifecycle event is ignored.
        Lifecycle.Event.ON_STOP -> {
            dispose()
        }
        else -> {
        }
    }

    override fun getDisposables(): CompositeDisposable = disposables
}
