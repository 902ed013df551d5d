/*
 * Maps a watch model name to a banding level, keeping the caller's default when the model is not
 * recognised.
 */
package temple.watchface.wear.utils;

public class BandingUtils {
	
	public enum BandingLevel {
		NONE, LOW, HIGH
	}

	public static BandingLevel getBandingLevel(String modelName, BandingLevel defaultLevel) {
		// getDevice lower-cases the name before matching, so a null modelName throws here.
		Device d = Device.getDevice(modelName);
		if (d != null) {
			switch (d) {
				case LG_G_WATCH:
					defaultLevel = BandingLevel.HIGH;
					break;
				case SAMSUNG_GALAXY_GEAR_LIVE:
					defaultLevel = BandingLevel.NONE;
					break;
				case MOTOROLA_MOTO_360:
					defaultLevel = BandingLevel.NONE;
					break;
				case SONY_SMART_WATCH_3:
					defaultLevel = BandingLevel.LOW;
					break;
			}
		}
		return defaultLevel;
	}
}
