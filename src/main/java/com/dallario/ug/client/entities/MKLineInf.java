/*
 * One step of a transit plan that cannot change after construction: type and tip are set once in
 * the constructor and only read afterwards. RouteData holds a list of these.
 */
package com.dallario.ug.client.entities;

/**
 * 公交方案中的一段。
 * 
 * type 为 0 时 tip 是步行（首、尾路段）的指示信息，为 1 时 tip 是公交/地铁线路的指示信息。
 */
public class MKLineInf {
	private int type;				//0 步行路段  1 公交线路
	private String tip;				//指示信息

	public MKLineInf(int type, String tip) {
		this.type = type;
		this.tip = tip;
	}

	public int getType() {
		return type;
	}
	public String getTip() {
		return tip;
	}
}
