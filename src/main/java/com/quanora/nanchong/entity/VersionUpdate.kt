package com.quanora.nanchong.entity

/**
 * Version and Build are Ints, so they compare numerically, unlike the VersionShort string.
 */
data class VersionUpdate(
    val Result: Boolean,
    val Status: Int,
    val Message: String,
    val Data: List<DataBean>
) {
    data class DataBean(
        val Version: Int,
        val ChangeLog: String,
        val VersionShort: String,
        val Build: Int,
        val InstallUrl: String
    )
}
