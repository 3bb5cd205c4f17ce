package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The pause view. It paints over the whole canvas, in the canvas's own coordinates, that the game
 * is paused and how to go on. A key or a tap, pressed and then released, asks for the game back
 * through resumeWanted, which the game's own thread acts on.
 */
public final class HostView {
	/**
	 * The flag is static, so a press seen by the pause view and the static handleKeyRelease share
	 * it.
	 */
	private static volatile boolean pressed;
	public static volatile boolean resumeWanted;
	private final GraphicsHost host;

	public HostView(GraphicsHost host) {
		this.host = host;
	}

	public void render(Graphics g) {
		int w = host.owner.canvas.getWidth(), h = host.owner.canvas.getHeight();
		// The pause view is sized by the real canvas, not by the 240x400 buffer.
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setColor(0x102030);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.setFont(font);
		// "Paused" ends just above the middle of the canvas, and the hint line starts 4 pixels
		// below it.
		g.drawString("Paused", w / 2, h / 2 - font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.drawString("Press a key or tap to go on", w / 2, h / 2 + 4, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * key is 64 to 70 for up, down, left, right, fire and the soft keys, else -1. Any key will do.
	 */
	public void handleKeyPress(int key) {
		pressed = true;
	}

	public static void handleKeyRelease() {
		// A release alone asks nothing. The key or tap must also have been pressed while the pause
		// view was up.
		if (pressed) {
			pressed = false;
			// The game thread clears this in idle once it resumes.
			resumeWanted = true;
		}
	}

	public void handlePointerPress(int x, int y) {
		pressed = true;
	}

	public void handlePointerDrag(int x, int y) {
	}

	public void handlePointerRelease(int x, int y) {
		handleKeyRelease();
	}
}
