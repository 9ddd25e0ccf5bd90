/*
 * Stand-in for the Baidu Map SDK's MKSuggestionResult (the SDK is not available): a suggestion
 * search result (never delivered here).
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
