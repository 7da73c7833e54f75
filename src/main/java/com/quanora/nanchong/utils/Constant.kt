/*
 * Shared constants for base URLs, page size, success code, time format, timeout and intent or
 * argument keys.
 */
package com.quanora.nanchong.utils

/**
 *描述 常量
 */
const val REQUEST_BASE_URL="https://api.city-portal.example/"
const val IMG_URL= "http://www.city-portal.example/"
/**
 * Sent as pagesize and multiplied by the page number to detect the last page.
 */
const val PAGE_SIZE=10
const val SUCCESS=200
const val PATTERN_TIME="yyyy-MM-dd HH:mm:ss"
const val UPDATE_URL="http://appupdate.app-vendor.example/json/app2.json"
const val TIMEOUT=30L
const val PRIVACY="PRIVACY"
const val KEY1="KEY1"
const val KEY2="KEY2"

const val SITE_ID="CE3FE0DE-BA94-41CF-8D03-EE90F83FD771"
