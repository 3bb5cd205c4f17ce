package unnamed;

/**
 * The first level's tasks, as the task list shows them, and which of them are done.
 */
public final class HintTexts {
	public static String[] texts = {
		"Earn the points the level asks for",
		"Collect the piece of amber",
		"Finish before the time runs out"
	};
	/**
	 * There is one flag per entry of texts, in the same order. M counts the true flags as stars.
	 */
	public static boolean[] checked = {true, true, false};
}
