package unnamed;

/**
 * One level: the points it asks for and the time it gives, in milliseconds.
 */
public class Level {
	public int targetPoints;
	/**
	 * The time is in milliseconds: 180000 is "3:00 min." as M.formatDuration puts it.
	 */
	public int timeLimit;

	public Level() {
	}

	public Level(int targetPoints, int timeLimit) {
		this.targetPoints = targetPoints;
		this.timeLimit = timeLimit;
	}
}
