/*
 * Hosts the payment fragment and turns its payment result into this activity's result before
 * finishing.
 */
package com.telmerio.vls.app.pay

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telmerio.vls.seville.R
import payment.PaymentCallback

class PayActivity : AppCompatActivity(), PaymentCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        setSupportActionBar(findViewById(R.id.toolbar))
        // After recreation the fragment manager restores PayFragment itself; adding it again would
        // stack a second one.
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction().add(R.id.payContainer, PayFragment().apply { arguments = intent.extras }).commit()
    }

    override fun onPaymentResult(result: PaymentCallback.PaymentResult, error: Throwable?) {
        // Only OK gives RESULT_OK; Cancel and RESULT_PROCESSES_FAILED both give RESULT_CANCELED.
        setResult(if (result == PaymentCallback.PaymentResult.OK) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
