/*
 * Robolectric tests driving the payment flow from PayActivity against the OgoneService stub, with
 * a TestScheduler as io so each test decides when background work runs. PayLauncher instead builds
 * one screen from system properties, prints its texts and saves a picture.
 */
package com.telmerio.vls.app.pay

import android.app.Activity.*
import android.content.Intent
import android.graphics.*
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.TextView
import com.telmerio.cyclocity.vls.data.source.remote.retrofit.OgoneService
import com.telmerio.vls.app.pay.step.cardbrand.CardBrandFragment
import com.telmerio.vls.app.pay.step.directlink.*
import com.telmerio.vls.seville.R
import config.PayBehavior
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.io.File
import orders.PaymentOrder
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import scheduling.Schedulers

/**
 * setup drives create to resume; idling the main looper then lets the queued fragment
 * transactions, including the first step, take effect.
 */
fun startPay(order: PaymentOrder) = Robolectric.buildActivity(PayActivity::class.java, Intent().putExtra(PayFragment.ORDER, order))
    .setup().also { shadowOf(Looper.getMainLooper()).idle() }

/**
 * Visible TextView texts, depth first in child order; a hidden view hides its whole subtree, and
 * button labels count.
 */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> listOf()
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> listOfNotNull((view as? TextView)?.text?.toString())
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayLauncher {
    @Test
    fun start() {
        // Needs all four properties; amount must parse as a number.
        val screen = startPay(PaymentOrder(System.getProperty("stepTitle"), System.getProperty("title"),
            System.getProperty("amount").toDouble(), System.getProperty("subscribe").toBoolean())).get().window.decorView
        shownTexts(screen).forEach(::println)
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // The target folder must already exist for the file to open.
        File("target/pay.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class PayFlowTest {
    /**
     * Installed before the activity starts, since initializers run in order, so io work waits for
     * idle.
     */
    private val io = TestScheduler().also { io -> RxJavaPlugins.setIoSchedulerHandler { io } }
    private val order = PaymentOrder("Step 1 of 2", "Annual pass", 33.3, false)
    private val controller = startPay(order)
    private val activity = controller.get()
    /**
     * The redirect base resource plus the prefix RegisterCB appends.
     */
    private val url = "https://localhost/payment/ogone_redirect_"

    init {
        // The stub is a singleton across tests, so each test starts unpaid.
        OgoneService.paid = false
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)!!
    /**
     * Io work first, then the main looper, where its main-thread results and fragment commits
     * land.
     */
    private fun idle() = io.triggerActions().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun step() = activity.supportFragmentManager.fragments[0].childFragmentManager.findFragmentById(R.id.step_container)
    private fun tap(id: Int) = view<View>(id).performClick().also { idle() }
    /**
     * Child 1 is the Next button; no idle, so a test can look in between.
     */
    private fun clickNext() = view<ViewGroup>(R.id.stepperView).getChildAt(1).performClick()
    private fun next() = clickNext().also { idle() }
    private fun toDirectLink() = tap(R.id.visaCardButton).also { next() }
    /**
     * charset only checks that the encoding is known, and the page data is returned.
     */
    private fun page() = shadowOf(view<WebView>(R.id.webView)).lastLoadDataWithBaseURL.run { data.also { charset(encoding) } }
    /**
     * Calls the client as the WebView would for a navigation and returns whether it took it.
     */
    private fun redirect(to: String) = view<WebView>(R.id.webView).let { it.webViewClient.shouldOverrideUrlLoading(it, to) }.also { idle() }
    private fun alert() = shownTexts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView)
    private fun ended(resultCode: Int) = activity.isFinishing && shadowOf(activity).resultCode == resultCode

    @Test
    fun headerShowsTheOrderAndTheMoneyTagUnlessSubscribed() {
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("Step 1 of 2", "Annual pass", "33.30 €", "€")))
        assertFalse("€" in shownTexts(startPay(order.copy(isSubscribe = true)).get().window.decorView))
    }

    @Test
    fun toolbarCentresItsFullWidthTitle() {
        val title = view<ViewGroup>(R.id.toolbar).getChildAt(0) as TextView
        assertTrue(title.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT && title.gravity == Gravity.CENTER)
    }

    @Test
    fun nextNeedsABrandAndRegistersTheTappedOne() {
        // No brand chosen: validation fails, the stepper keeps the step, and an alert shows.
        next()
        assertTrue(alert().containsAll(listOf("No card chosen", "Choose VISA or MasterCard.")) && step() is CardBrandFragment)
        tap(R.id.visaCardButton)
        // Selection is exclusive and the last tapped brand is registered.
        tap(R.id.masterCardButton)
        assertTrue(view<View>(R.id.masterCardButton).isSelected && !view<View>(R.id.visaCardButton).isSelected)
        next()
        assertTrue(page().contains("33.30 EUR by MASTER_CARD"))
    }

    @Test
    fun cancelEndsTheFlowUnpaid() {
        tap(R.id.btCancel)
        assertTrue(ended(RESULT_CANCELED))
    }

    @Test
    fun presenterDisposesOnStopOnly() {
        val disposables = (step() as CardBrandFragment).presenter.getDisposables()
        // Pause keeps the subscriptions; only stop disposes them.
        controller.pause()
        assertFalse(disposables.isDisposed)
        controller.stop()
        assertTrue(disposables.isDisposed)
    }

    @Test
    fun pageIsDecodedAndWrappedAndWithoutPageAnotherErrorShowsAndStays() {
        toDirectLink()
        assertTrue(page().startsWith("<html><body><p>33.30 EUR by VISA</p><a href=\"${url}accept\">Accept</a>"))
        val fragment = step() as DirectLinkFragment
        // A fresh PayPresenter never registered, so its RegisterCB holds the empty response.
        fragment.presenter = DirectLinkPresenter(fragment, PayPresenter(order, PayBehavior(activity)), PayBehavior(activity), Schedulers())
        fragment.presenter.refresh()
        idle()
        assertTrue("The payment check failed." in alert() && step() is DirectLinkFragment && !activity.isFinishing)
    }

    @Test
    fun redirectsMoveTheStepperAndStopWithThePage() {
        toDirectLink()
        val webView = view<WebView>(R.id.webView)
        // Neither an unrelated URL nor a non-URL is taken.
        assertFalse(redirect("https://localhost/payment/other") || redirect("no url"))
        assertTrue(redirect(url + "decline") && step() is CardBrandFragment)
        // After leaving the step, the old page's client no longer takes the accept redirect.
        assertFalse(webView.webViewClient.shouldOverrideUrlLoading(webView, url + "accept"))
        toDirectLink()
        assertTrue(redirect(url + "exception#top") && step() is CardBrandFragment)
        toDirectLink()
        OgoneService.paid = true
        // Paid plus accept, even with a query, ends the flow with RESULT_OK.
        assertTrue(redirect(url + "accept?orderID=1") && ended(RESULT_OK))
    }

    @Test
    fun unpaidResultIsAskedOnIoWithProgressAndFails() {
        toDirectLink()
        clickNext()
        // Only the main looper runs, so the paid check still waits on io with progress showing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view<View>(R.id.progress).isShown && !activity.isFinishing)
        idle()
        assertTrue(!view<View>(R.id.progress).isShown && ended(RESULT_CANCELED))
    }
}
