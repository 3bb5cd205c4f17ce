package unnamed;

/**
 * The boosters' names, by number.
 */
public final class Boosters {
	/**
	 * The index is the booster's number from 0, so the order here is the numbering.
	 */
	public static String[] names = {
		"Colour bomb", "Hammer", "Lucky shot", "Shuffle", "Earthquake", "Hourglass"
	};
}
