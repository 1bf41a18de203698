/*
 * Hand-written view bindings: each looks its views up by id once, when built, and the !! makes a
 * missing id fail right there instead of at first use.
 */
package com.telmerio.vls.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.telmerio.vls.seville.R
import com.telmerio.vls.widget.stepper.StepperView

class PayFragmentBinding(val root: View) {
    /**
     * The layout root itself must be the StepperView, or this cast throws.
     */
    val stepperView = root as StepperView
}

class PayCardbrandStepBinding(val root: View) {
    val visaCardButton: Button = root.findViewById(R.id.visaCardButton)!!
    val masterCardButton: Button = root.findViewById(R.id.masterCardButton)!!
    val btCancel: Button = root.findViewById(R.id.btCancel)!!
    companion object {
        /**
         * With attach true the inflater returns the parent, so lookups then search the whole
         * parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PayCardbrandStepBinding(inflater.inflate(R.layout.pay_cardbrand_step, parent, attach))
    }
}

class PaymentHeaderBinding(root: View) {
    val title: TextView = root.findViewById(R.id.title)!!
    val orderAmount: TextView = root.findViewById(R.id.orderAmount)!!
    val paymentFlowTitle: TextView = root.findViewById(R.id.paymentFlowTitle)!!
    val orderMoneyTag: View = root.findViewById(R.id.orderMoneyTag)!!
    companion object {
        fun bind(root: View) = PaymentHeaderBinding(root)
    }
}

class Pay3dsStepBinding(val root: View) {
    val webView: WebView = root.findViewById(R.id.webView)!!
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            Pay3dsStepBinding(inflater.inflate(R.layout.pay_3ds_step, parent, attach))
    }
}
