/*
 * Models a version-check response that Gson decodes into a result flag, a status code, a message
 * and a list of release entries.
 */
package com.quanora.nanchong.entity

import com.google.gson.annotations.SerializedName

data class VersionUpdate(
    @SerializedName("Result") val result: Boolean,
    val Status: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: List<DataBean>
) {
    /**
     * Each entry pairs numeric Version and Build values with text fields and an install URL.
     */
    data class DataBean(
        @SerializedName("Version") val version: Int,
        @SerializedName("ChangeLog") val changeLog: String,
        val VersionShort: String,
        val Build: Int,
        @SerializedName("InstallUrl") val installUrl: String
    )
}
