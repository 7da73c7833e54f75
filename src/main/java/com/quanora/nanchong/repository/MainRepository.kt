/*
 * Repository that fetches version information from a full URL supplied by the caller, bypassing
 * the base URL.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.entity.VersionUpdate
import com.quanora.nanchong.net.NetRepository

class MainRepository(context: Context) : NetRepository(context) {

    /**
     * 版本更新
     */
    suspend fun versionUpdate(url: String): VersionUpdate = api.versionUpdate(url)
}
