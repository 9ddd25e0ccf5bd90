/*
 * Stand-in for the Baidu Map SDK's common overlay supertype (the SDK is not available): what
 * MapView.getOverlays() holds.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
