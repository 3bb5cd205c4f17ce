package unnamed;

/**
 * Told when the user closes a sprite on its last page.
 */
public interface SpriteListener {
	/**
	 * handlePress calls this on a tap on the close image, which shows only on the last page.
	 */
	void spriteClosed(Sprite sprite);
}
