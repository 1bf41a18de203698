// Stand-in for the card payment service (Ogone DirectLink): a page for each registration, every result unpaid.
package com.telmerio.cyclocity.vls.data.source.remote.retrofit

import android.util.Base64
import com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone.*

object OgoneService {
    var paid = false // set by tests alone
    private var registrations = 0

    fun register(amount: Double, brand: CardBrand, accept: String, decline: String, exception: String): DirectLinkResponse {
        val page = "<p>%.2f EUR by %s</p><a href=\"%s\">Accept</a> <a href=\"%s\">Decline</a> <a href=\"%s\">Error</a>"
        val html = page.format(amount, brand, accept, decline, exception).toByteArray()
        return DirectLinkResponse(++registrations, Base64.encodeToString(html, Base64.NO_WRAP))
    }

    fun isPaid(payId: Int?): Boolean {
        require(payId != null && payId <= registrations) { "Unknown registration $payId" }
        return paid
    }
}
