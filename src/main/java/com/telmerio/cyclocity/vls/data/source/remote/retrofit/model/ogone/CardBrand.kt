/*
 * Card brands on offer and the payment service's registration reply.
 */
package com.telmerio.cyclocity.vls.data.source.remote.retrofit.model.ogone

enum class CardBrand { VISA, MASTER_CARD }

class DirectLinkResponse(val payId: Int?, private val html: String?) {
    fun html() = html
}
