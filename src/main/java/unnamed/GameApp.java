package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet side of GameView: the game's clock, the loading state that the render loop draws, and
 * the hand-over of keys, pointer and state events to the view's dispatchers.
 */
public abstract class GameApp extends MIDlet {
	public GameView canvas;
	public GraphicsHost graphicsHost;
	/**
	 * 1 draws the loading text with the text spinner at spinnerPos, 2 calls drawLoading, any other
	 * value the overlay or the screen.
	 */
	public volatile int loadState = 1;
	/**
	 * The game thread raises spinnerPos by one every 100 ms until the canvas is shown.
	 */
	public volatile int spinnerPos;

	/**
	 * Images are loaded once and kept by name, so the loading can fetch them before the screens
	 * ask for them.
	 */
	private static final Hashtable images = new Hashtable();

	/**
	 * While the game is paused the frame time stands still, so screens and overlays go on where
	 * they were left.
	 */
	private long pausedAt, pausedFor;

	public static long clockMillis() {
		return System.currentTimeMillis();
	}

	public long frameTime() {
		// If 3000 ms of pauses have passed, the game clock runs 3000 ms behind the wall clock.
		// While paused, it stands at pausedAt minus pausedFor.
		return (pausedAt != 0 ? pausedAt : clockMillis()) - pausedFor;
	}

	protected final void freezeTime() {
		// pausedAt of 0 means running. A second freeze keeps the first instant.
		if (pausedAt == 0) {
			pausedAt = clockMillis();
		}
	}

	protected final void thawTime() {
		if (pausedAt != 0) {
			// Frozen at 10000 and thawed at 13000, pausedFor grows by 3000.
			pausedFor += clockMillis() - pausedAt;
			pausedAt = 0;
		}
	}

	public abstract void drawLoading(Graphics g);

	/**
	 * type is 0 for a press, 1 for a release and 2 for a repeat.
	 */
	public void onEvent(int type, int key) {
		canvas.dispatchKey(type, mapKeyCode(key));
	}

	/**
	 * type is 0 for a press, 1 for a drag and 2 for a release, in 240x400 buffer coordinates.
	 */
	public void onEventAt(int type, int x, int y) {
		canvas.dispatchPointer(type, x, y);
	}

	public void onStateChange(int type, Object event) {
		canvas.dispatchObject(event);
	}

	/**
	 * Up, down, left, right and fire become -1 to -5, the soft keys -6 and -7; any other key 0.
	 */
	public int mapKeyCode(int raw) {
		// The soft keys pass through raw, before getGameAction, which throws
		// IllegalArgumentException for a code it does not know.
		if (raw == -6 || raw == -7) {
			return raw;
		}
		int action = 0;
		try {
			// An unknown code keeps action at 0 and so maps to 0.
			action = canvas.getGameAction(raw);
		} catch (IllegalArgumentException ex) {
		}
		switch (action) {
			case Canvas.UP:
				return -1;
			case Canvas.DOWN:
				return -2;
			case Canvas.LEFT:
				return -3;
			case Canvas.RIGHT:
				return -4;
			case Canvas.FIRE:
				return -5;
			default:
				return 0;
		}
	}

	/**
	 * Loads "/name.png" from the jar, once. Gives null when the image is not there.
	 */
	public static Image loadImage(String name) {
		Image img = (Image) images.get(name);
		// A missing image is not kept, so every call for it tries the jar again and gives null.
		if (img == null) {
			try {
				img = Image.createImage("/" + name + ".png");
				images.put(name, img);
			} catch (IOException ex) {
			}
		}
		return img;
	}
}
