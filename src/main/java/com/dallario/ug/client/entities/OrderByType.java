package com.dallario.ug.client.entities;

/**
 * 排序类型。
 * 
 */
public enum OrderByType {
	/**
	 * The codes are not ordinals: hot is 2, distance is 0, unknow is 100.
	 */
	hot(2, "最热门"),
	distance(0, "离我最近"),
	unknow(100, "未知类型");
	
	/**
	 * 数字类型。
	 */
	private int numberType;
	/**
	 * 排序描述文字。
	 */
	private String desc;
	
	/**
	 * 构造函数
	 * @param numberType 数字类型
	 * @param desc 排序描述文字
	 */
	private OrderByType(int numberType,String desc){
		setNumberType(numberType);
		setDesc(desc);
	}

	/**
	 * 获取数字类型。
	 * @return 数字类型
	 */
	public int getNumberType() {
		return numberType;
	}

	/**
	 * 设置数字类型
	 * @param numberType 数字类型
	 */
	public void setNumberType(int numberType) {
		// The setters change the shared enum constant, and both lookups compare against the
		// current values.
		this.numberType = numberType;
	}

	/**
	 * 获取描述
	 * @return 描述
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 设置描述
	 * @param desc 描述
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * 根据排序类型编码获得排序类型。
	 * @param typeCode 排序类型编码
	 * @return 排序类型
	 */
	public static OrderByType valueOfByCode(int typeCode){
		// Any code that is neither the current hot code nor the current distance code maps to
		// unknow, and 100 does too.
		return typeCode==hot.getNumberType() ? hot :(typeCode==distance.getNumberType()?distance:unknow);
	}
	
	/**
	 * 根据排序描述文本获得排序类型。
	 * @param desc 排序描述文本
	 * @return 排序类型
	 */
	public static OrderByType valueOfByDesc(String desc){
		// desc must not be null, because equals is called on it. Unmatched text maps to unknow.
		return desc.equals(hot.getDesc()) ? hot : (desc.equals(distance.getDesc())?distance:unknow);
	}
}
