/*
 * The segment list is created together with the object and is reached only through the getter, so
 * callers add segments to the returned list directly. content is null until it is set.
 */
package com.dallario.ug.client.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个公交换乘方案：方案说明及各段的指示信息。
 */
public class RouteData {
	private String content;												//方案说明
	private List<MKLineInf> routeMKLine = new ArrayList<MKLineInf>();	//各段信息

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<MKLineInf> getRouteMKLine() {
		return routeMKLine;
	}
}
