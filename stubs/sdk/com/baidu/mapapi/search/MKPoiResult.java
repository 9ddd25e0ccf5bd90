/*
 * Stand-in for the Baidu Map SDK's MKPoiResult (the SDK is not available): a POI search result
 * (never delivered here).
 */
package com.baidu.mapapi.search;

public class MKPoiResult {
}
