package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game, or a panel of an overlay. It is drawn whole when dirty and again each frame
 * while active; advance draws one frame with graphics at now and says whether more are to come.
 */
public class GameScreen {
	/**
	 * Sent when the view's state or overlay changes: whoever takes it is drawn whole again.
	 */
	public static final Object STATE_EVENT = new Object();

	public final GameView view;
	public int width, height;
	public int offsetX, offsetY;
	public boolean active;
	public boolean dirty = true;
	public long now;
	public Graphics graphics;

	public GameScreen(GameView view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	/**
	 * The default draws a single frame and then stops.
	 */
	public boolean advance() {
		return false;
	}

	public void paint(long now, Graphics g) {
		if (active) {
			this.now = now;
			this.graphics = g;
			// The screen stays active only while advance says more frames are to come. Once it
			// says false, it is drawn no more until made dirty.
			active = advance();
		}
	}

	public void render(long time, Graphics g) {
		// Dirty turns into active once, so a dirty screen always gets at least one advance.
		if (dirty) {
			dirty = false;
			active = true;
		}
		paint(time, g);
	}

	/**
	 * A pausable screen may be left alone while the game is paused or covered by an overlay; one
	 * that is not is told to pause and to resume.
	 */
	public boolean isPausable() {
		return true;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void onEvent(int type, int key) {
	}

	public void onEventAt(int type, int x, int y) {
	}

	public void handleObject(Object event) {
		// Any object marks the screen dirty, so the next render draws it whole.
		dirty = true;
	}

	public void onObject(Object event) {
	}
}
