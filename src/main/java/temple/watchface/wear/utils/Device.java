/*
 * Recognises four watch models by name, comparing case-insensitively against a table kept in step
 * with the enum constants.
 */
package temple.watchface.wear.utils;

import android.util.Log;

enum Device {
	SAMSUNG_GALAXY_GEAR_LIVE, SONY_SMART_WATCH_3, LG_G_WATCH, MOTOROLA_MOTO_360;
	
	public static Device getDevice(String deviceName) {
		// model names, in the same order as the constants
		String names[] = { "Gear Live", "SmartWatch 3", "G Watch", "Moto 360" };
		deviceName = deviceName.toLowerCase();
		for (int i = 0; i < names.length; i++) {
			String s = names[i].toLowerCase();
			if (s.equals(deviceName))
				return Device.values()[i];
		}
		// An unknown name is logged and yields null, which callers must check.
		Log.i("MM", "Couldn't find: " + deviceName);
		return null;
	}
}
