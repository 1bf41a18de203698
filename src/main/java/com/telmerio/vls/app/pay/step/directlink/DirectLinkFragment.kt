/*
 * Payment step that shows a server-supplied HTML page in a WebView and reports how it ends. On
 * ON_INITIALIZE the presenter either passes Base64 HTML to showHtml or accepts at once. Every
 * navigation the page attempts goes through DirectLinkWebViewClient to presenter.handleRedirect,
 * which calls onPaymentAccepted or onPaymentDeclined to move the parent stepper forward or back.
 * On VALIDATE the presenter's result reaches the parent's paymentCallback as OK or
 * RESULT_PROCESSES_FAILED.
 */
package com.telmerio.vls.app.pay.step.directlink

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telmerio.vls.app.pay.PayFragment
import com.telmerio.vls.databinding.Pay3dsStepBinding
import directlinkcontract.DirectLinkPresenterContract
import directlinkcontract.DirectLinkView
import inflation.ReflectionInflater
import javax.inject.Inject
import payment.PaymentCallback
import steps.OnEvent
import steps.OnWork
import steps.StepLifecycle

class DirectLinkFragment : BaseDirectLinkFragment(),
    DirectLinkView {
    @Inject
    lateinit var presenter: DirectLinkPresenterContract

    private lateinit var payFragment: PayFragment
    private var _binding: Pay3dsStepBinding? = null
    val binding: Pay3dsStepBinding get() = _binding!!

    inner class DirectLinkWebViewClient : WebViewClient() {
        /**
         * Returning true stops the WebView from loading the URL, so recognised redirect endpoints
         * are consumed by the presenter; returning false lets the page load normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return presenter.handleRedirect(url)
        }
    }

    override fun showHtml(html: String) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        val htmlBytes = Base64.decode(html, Base64.DEFAULT)
        var bodyData = String(htmlBytes, Charsets.UTF_8)
        bodyData = "<html><body>$bodyData</body></html>"
        // The decoded markup is wrapped, so a bare form becomes
        // <html><body><form…></form></body></html>, and is loaded with an empty base URL.
        binding.webView.loadDataWithBaseURL("", bodyData, "text/html", "UTF-8", "")
    }

    override fun onPaymentOk() {
        // Both result calls are skipped without notice when no callback is registered.
        payFragment.paymentCallback?.let {
            it.onPaymentResult(PaymentCallback.PaymentResult.OK, null)
        }
    }

    override fun onPaymentFailed(ex: Throwable) {
        payFragment.paymentCallback?.let {
            it.onPaymentResult(PaymentCallback.PaymentResult.RESULT_PROCESSES_FAILED, ex)
        }
    }

    override fun onPaymentAccepted() {
        // Accepting moves the stepper on to its next step, whereas onPaymentDeclined steps it
        // back.
        val stepper = payFragment.binding.stepperView
        stepper.goNext()
    }

    override fun onPaymentDeclined() {
        val stepper = payFragment.binding.stepperView
        stepper.goBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        bindPresenter(presenter, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the binding is inflated through its reflected static inflate method
            val inflateMethod = Pay3dsStepBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            ReflectionInflater.inflate(inflater, inflateMethod, container, false) as Pay3dsStepBinding
        } else {
            Pay3dsStepBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Swapping in a plain client first stops late page loads from reaching the presenter once
        // the view is gone.
        binding.webView.webViewClient = WebViewClient()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragment?.let {
            if (it is PayFragment) {
                payFragment = it
            }
        }
        val settings = binding.webView.settings
        // The loaded page can only run its scripts with JavaScript enabled.
        settings.javaScriptEnabled = true
        binding.webView.webViewClient = DirectLinkWebViewClient()
    }

    @OnEvent(event = StepLifecycle.StepEvent.ON_INITIALIZE)
    fun initializeStep() {
        presenter.refresh()
    }

    @OnWork(work = StepLifecycle.StepWork.VALIDATE)
    fun validateStep() = presenter.validate()
}
