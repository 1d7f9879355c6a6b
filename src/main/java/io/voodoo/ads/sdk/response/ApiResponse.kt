/*
 * Generic Gson envelope holding either a data payload or an error.
 */
package io.voodoo.ads.sdk.response

import com.google.gson.annotations.SerializedName

open class ApiResponse<T> {
    @SerializedName("data")
    val data: T? = null

    @SerializedName("error")
    val error: Error? = null


}
