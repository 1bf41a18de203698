package com.telmerio.vls.app.pay.step.cardbrand

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cardbrandcontract.CardBrandPresenterContract
import cardbrandcontract.CardBrandView
import com.telmerio.vls.widget.stepper.StepException
import javax.inject.Inject

class CardBrandPresenter @Inject constructor(
    val view: CardBrandView
) : CardBrandPresenterContract, LifecycleEventObserver {

    private val disposables = go.a_2()

    override fun loadOrder() {
        val order = view.getOrder()
        view.showOrder(order)
    }

    override fun validate(): fo.b_2 {
        // A selected brand is passed on to the view and the step passes. With no selection, the
        // invalid message is shown and the step fails with StepException.Validation.
        return view.getCardBrand()?.let {
            view.setCardBrand(it)
            fo.b_2.h()
        } ?: kotlin.run {
            view.showInvalidMessage()
            fo.b_2.p(StepException.Validation());
        }
    }

    /**
     * Only ON_STOP disposes the subscriptions. Every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (event) {
        Lifecycle.Event.ON_STOP -> {
            dispose()
        }
        else -> {
        }
    }

    override fun getDisposables(): go.a_2 = disposables

    override fun dispose() {
        super.dispose()
    }
}
