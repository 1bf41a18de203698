/*
 * Payment step where the user picks a card brand before paying. The parent PayFragment's stepper
 * routes taps on the two brand buttons into selectCardBrand, which only records the choice in
 * cardBrand. When the stepper fires ON_INITIALIZE, the presenter pulls the order back through
 * getOrder and renders it with showOrder. On VALIDATE it reads getCardBrand and either hands the
 * brand to the parent's presenter through setCardBrand or shows the invalid-choice snackbar.
 * payFragment is only assigned in onViewCreated, so every member that reads it needs that to have
 * run first.
 */
package com.telmerio.vls.app.pay.step.cardbrand

import alerts.Snackbars
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cardbrandcontract.CardBrandPresenterContract
import cardbrandcontract.CardBrandView
import com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone.CardBrand
import com.telmerio.vls.app.pay.PayFragment
import com.telmerio.vls.databinding.PayCardbrandStepBinding
import com.telmerio.vls.databinding.PaymentHeaderBinding
import com.telmerio.vls.seville.R
import formatting.Formatters
import javax.inject.Inject
import orders.PaymentOrder
import payment.PaymentCallback
import steps.OnEvent
import steps.OnWork
import steps.StepLifecycle

class CardBrandFragment : BaseCardBrandFragment(), CardBrandView {

    @Inject
    lateinit var presenter: CardBrandPresenterContract

    private lateinit var payFragment: PayFragment
    /**
     * Null until one of the brand buttons is tapped, and afterwards it keeps the last recognised
     * choice; it is only passed on to the parent during validation.
     */
    private var cardBrand: CardBrand? = null
    private var _binding: PayCardbrandStepBinding? = null
    private lateinit var headerBinding: PaymentHeaderBinding
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    val binding: PayCardbrandStepBinding get() = _binding!!

    override fun showOrder(order: PaymentOrder){
        headerBinding.title.text = order.stepTitle
        headerBinding.orderAmount.text = Formatters.Amounts.money(order.amount)
        headerBinding.paymentFlowTitle.text = order.title
        // Subscription orders hide the money tag next to the amount, while all other orders show
        // it.
        if (order.isSubscribe) {
            headerBinding.orderMoneyTag.visibility = View.GONE
        } else {
            headerBinding.orderMoneyTag.visibility = View.VISIBLE
        }
    }

    override fun showInvalidMessage() {
        Snackbars.showMessage(requireHostContext(), R.string.payment_cardbrand_invalid_message)
            .setTitle(R.string.payment_cardbrand_invalid_title)
    }

    override fun getCardBrand(): CardBrand? {
        return cardBrand
    }

    override fun setCardBrand(cardBrand: CardBrand) {
        payFragment.presenter.onCardBrandSelected(cardBrand)
    }

    override fun getOrder(): PaymentOrder = payFragment.order

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The injected presenter must already be in place when super.onAttach returns, because it
        // is read right here.
        bindPresenter(presenter, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PayCardbrandStepBinding.inflate(inflater, container, false)
        // The header views are looked up inside the step's own root layout, not in a separate
        // inflation.
        headerBinding = PaymentHeaderBinding.bind(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the parent is not a PayFragment, payFragment stays unset and later reads of it throw
        // UninitializedPropertyAccessException.
        parentFragment?.let {
            if (it is PayFragment) {
                payFragment = it
                val stepper = it.binding.stepperView
                val btnVisa = binding.visaCardButton
                val btnMc = binding.masterCardButton
                // Inside this lambda it is the tapped view, which shadows the parent fragment of
                // the outer let.
                stepper.setSelectableViews(btnVisa, btnMc) { selectCardBrand(it) }
            }
        }
        binding.btCancel.setOnClickListener {
            cancelPayment()
        }
    }

    private fun selectCardBrand(v: View) {
        if (v == binding.visaCardButton) {
            cardBrand = CardBrand.VISA
        } else if (v == binding.masterCardButton) {
            cardBrand = CardBrand.MASTER_CARD
        }
    }
    @OnEvent(event = StepLifecycle.StepEvent.ON_INITIALIZE)
    fun initializeStep() {
        presenter.loadOrder()
    }

    @OnWork(work = StepLifecycle.StepWork.VALIDATE)
    fun validateStep() = presenter.validate()

    fun cancelPayment() {
        // With no registered callback, cancelling does nothing.
        payFragment.paymentCallback?.let {
            it.onPaymentResult(PaymentCallback.PaymentResult.Cancel, null)
        }
    }
}
