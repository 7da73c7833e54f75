/*
 * Lists the states a screen's loading can be in.
 */
package com.quanora.nanchong.utils

/**
 *描述 加载状态
 */
enum class LoadState{
    LOADING,SUCCESS,EMPTY,ERROR,NONE
}
