package com.talvilin.crystal.configuration;

import android.Manifest;

/**
 * 游戏配置及运行状态
 */
public class TalviLinConfig {

	/**
	 * Dangerous permissions asked for at start-up; the game saves and reads its files on external
	 * storage.
	 */
	public static String[] Permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * System permissions (overlay, write settings) asked for at start-up: the game needs none.
	 */
	public static String[] SystemPermissions = {};

	/**
	 * True between entering role creation and the next login, so the next entry counts as a
	 * registration.
	 */
	public static boolean Game_Is_RegistrationEvent = false;

	/**
	 * True while a web page shows over the game; processExitGame leaves the game open then.
	 */
	public static boolean Game_Is_EnterWeb = false;

	/**
	 * processEnterGame acts only while this is true.
	 */
	public static boolean Game_Is_First_Time_Enter_Game = true;
}
