/*
 * Stand-in for the Baidu Map SDK's MKAddrInfo (the SDK is not available): a geocoding result
 * (never delivered here).
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
