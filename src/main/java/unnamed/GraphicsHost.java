package unnamed;

/**
 * Holds the view that takes over the whole canvas while the game is paused. GameView keeps the
 * canvas's clip and translation in savedClip while the view paints.
 */
public final class GraphicsHost {
	/**
	 * The game thread's idle sets this true for a pause and false again on resume.
	 */
	public volatile boolean active;
	public final int[] savedClip = new int[6];
	public final GameApp owner;
	public final HostView view;

	public GraphicsHost(GameApp owner) {
		this.owner = owner;
		this.view = new HostView(this);
	}
}
