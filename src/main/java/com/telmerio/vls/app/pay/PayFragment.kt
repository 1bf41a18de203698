/*
 * Root of the payment flow: reads the order from its arguments, owns the presenter both steps
 * share, and runs a stepper from card brand to direct link.
 */
package com.telmerio.vls.app.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telmerio.vls.app.pay.step.cardbrand.CardBrandFragment
import com.telmerio.vls.app.pay.step.directlink.DirectLinkFragment
import com.telmerio.vls.databinding.PayFragmentBinding
import com.telmerio.vls.seville.R
import config.PayBehavior
import orders.PaymentOrder
import payment.PaymentCallback

class PayFragment : Fragment() {
    /**
     * Re-read on every access; throws when arguments are missing.
     */
    val order get() = requireArguments().getSerializable(ORDER) as PaymentOrder
    val paymentCallback get() = activity as? PaymentCallback
    /**
     * Lazy, so one instance serves both steps; first use needs an attached context.
     */
    val presenter by lazy { PayPresenter(order, PayBehavior(requireContext())) }
    lateinit var binding: PayFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PayFragmentBinding(inflater.inflate(R.layout.pay_fragment, container, false))
        // Argument order is step order; setSteps also queues the first step.
        binding.stepperView.setSteps(childFragmentManager, CardBrandFragment::class.java, DirectLinkFragment::class.java)
        return binding.root
    }

    companion object {
        const val ORDER = "order"
    }
}
