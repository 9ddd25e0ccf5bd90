package com.dallario.ug.client.entities;

/**
 * 用户信息实体类。
 * 
 * 
 */
public class User extends BaseData {
	/**
	 * Fields with an initializer start as "". newEmail, newPassword, newTelephone and the EJ
	 * fields start as null, and loginType starts at 0.
	 */
	public String sessionID = "";// 会话ID
	/**
	 * 手机号。
	 */
	public String telephone = "";
	/**
	 * 邮箱。
	 */
	public String email = "";
	/**
	 * 密码
	 */
	public String password = "";
	/**
	 * 昵称
	 */
	public String nickName = "";
	/**
	 * 头像地址
	 */
	public String headImage = "";
	/**
	 * 性别
	 */
	public String gender = "";
	/**
	 * 年龄
	 */
	public String age = "";
	/**
	 * 用户ID
	 */
	public String userID = "";
	/**
	 * 登录用户名
	 */
	public String loginName = "";
	/**
	 * 推送开关 0开 1关
	 */
	public String pushSwitch = "";
	/**
	 * 设备标识
	 */
	public String udid = "";
	/**
	 * Kept as plain strings, and their format is not checked here.
	 */
	public String notifyStartTime = "";
	public String notifyEndTime = "";
	/**
	 * 新邮箱
	 */
	public String newEmail;
	/**
	 * 新密码
	 */
	public String newPassword;
	/**
	 * 新手机号
	 */
	public String newTelephone;
	/**
	 * 登录类型
	 */
	public int loginType;

	/**
	 * No initializer, so these stay null until assigned.
	 */
	public String EJResouce;
	public String EJID;
	public String EJPassword;
}
