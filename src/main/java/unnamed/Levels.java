package unnamed;

/**
 * The levels, by stone and by stage.
 */
public final class Levels {
	/**
	 * The row is the stone and the column the stage: levels[0][2] asks 2500 points in "2:30 min.".
	 */
	public static Level[][] levels = {
		{new Level(1500, 180000), new Level(2000, 180000), new Level(2500, 150000)}
	};
}
