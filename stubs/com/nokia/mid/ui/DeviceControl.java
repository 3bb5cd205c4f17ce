/*
 * Stand-in for the phone's device API (com.nokia.mid.ui.DeviceControl), which no registry serves.
 * The emulated phone has no backlight, so setting the lights does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	/**
	 * Both arguments are ignored, whereas the Nokia API sets that light's level.
	 */
	public static void setLights(int num, int level) {
	}
}
