/*
 * Declares the Retrofit interface that maps each HTTP GET endpoint to a suspend method, with paths
 * resolved against the base URL that RetrofitClient configures. Callers pass query parameters as a
 * map through @QueryMap, and Gson turns each response into the declared type. Most endpoints wrap
 * their data in BaseResult, holding either a PageHelper page of Content or a plain list.
 * versionUpdate instead takes a full URL through @Url and returns VersionUpdate without the
 * wrapper.
 */
package com.quanora.nanchong.net

import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.entity.ServiceBean
import com.quanora.nanchong.entity.VersionUpdate
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    /**
     * 搜索列表
     */
    @GET("Search/Main")
    suspend fun searchList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<PageHelper<Content>>

    /**
     * 信息发布-政务服务
     */
    @GET("ZWFW/Main")
    suspend fun zwService(): BaseResult<List<ServiceBean>>

    /**
     * 信息发布-主题列表
     */
    @GET("Column/Page")
    suspend fun columnList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<PageHelper<Content>>

    /**
     * 信息公开
     */
    @GET("home/xxgk")
    suspend fun openList(): BaseResult<List<Content>>

    /**
     * 魅力南充
     */
    @GET("Column/MLNC")
    suspend fun charmList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<List<Content>>

    //==============================  通用接口

    /**
     * 内容图片集列表
     */
    @GET("Article/ArticImgList")
    suspend fun imgList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<List<Content>>

    /**
     * 详情
     */
    @GET("Article/GetModel")
    suspend fun content(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<Content>


    /**
     * 文章列表-分页
     */
    @GET("Article/ArticListByPage")
    suspend fun contentList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<PageHelper<Content>>

    //互动交流

    /**
     * 领导信箱
     */
    @GET("Hdjl/Ldxx")
    suspend fun smsList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<List<Content>>

    /**
     * 在线访谈
     */
    @GET("Hdjl/ZxftList")
    suspend fun zxList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<List<Content>>

    /**
     * 征集调查
     */
    @GET("Hdjl/ZjdcList")
    suspend fun zjList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResult<List<Content>>

    //==================================  APP 升级

    /**
     * APP 升级
     */
    @GET
    suspend fun versionUpdate(@Url url: String): VersionUpdate


}
