package com.talvilin.crystal.configuration;

/**
 * Google相关配置
 */
public class TalvilinGoogleConfig {

	/**
	 * The game's GCM sender id (its Google project number); a placeholder until the game's own is set.
	 */
	public static String Sender_ID = "000000000000";

	/**
	 * 游戏账号，进入游戏时设置
	 */
	public static String Game_Account = "";

	/**
	 * 游戏用户ID（区id），进入游戏时设置
	 */
	public static String Game_UserID = "";
}
