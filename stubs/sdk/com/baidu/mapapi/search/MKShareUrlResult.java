/*
 * Stand-in for the Baidu Map SDK's MKShareUrlResult (the SDK is not available): a short-URL
 * result (never delivered here).
 */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
