// OkHttp's HttpUrl and its builder under their shrunk names, handing on to OkHttp.
package fq

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class w_2(private val url: HttpUrl) {

    fun l() = a(url.newBuilder())

    class a(private val builder: HttpUrl.Builder) {
        fun u(query: String?) = apply { builder.query(query) }

        fun k(fragment: String?) = apply { builder.fragment(fragment) }

        override fun toString() = builder.toString()
    }

    companion object l {
        fun f(url: String) = url.toHttpUrlOrNull()?.let(::w_2)
    }
}
