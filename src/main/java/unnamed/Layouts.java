package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A dialog over the screen: a box with a title, its panels one under the other and a footer. The
 * box is made once by compose; draw shows it at its offset and lets the panels animate in it. It
 * takes every key and tap while it is up; fire or a tap closes it, which the game's own thread
 * sees through closed.
 */
public final class Layouts {
	private static final int PAD = 6;
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public int offsetX, offsetY;
	public int width, height;
	public boolean dirty = true;
	public volatile boolean closed;
	private String title, footer;
	private GameScreen[] panels;
	private int color;
	private Image box;

	/**
	 * With no width the dialog has no box, and only the wash under it is seen.
	 */
	public static Layouts create(String title, int x, int y, int width, GameScreen[] panels,
		String footer, int color) {
		Layouts l = new Layouts();
		l.title = title;
		l.offsetX = x;
		l.offsetY = y;
		l.width = width;
		// A null panels becomes an empty array, so the loops need no null check.
		l.panels = panels == null ? new GameScreen[0] : panels;
		l.footer = footer;
		l.color = color;
		// With font height f and one panel of height p, and both title and footer: 6 + (f + 6) + p
		// + (f + 6).
		int h = PAD;
		if (title != null) {
			h += font.getHeight() + PAD;
		}
		for (int i = 0; i < l.panels.length; i++) {
			// The panel's offsetY is set here, stacking each panel under the one before. Its
			// offsetX is left as it was.
			l.panels[i].offsetY = h;
			h += l.panels[i].height;
		}
		if (footer != null) {
			h += font.getHeight() + PAD;
		}
		l.height = h;
		return l;
	}

	public static int defaultLayout() {
		return 240;
	}

	/**
	 * Draws the box into reuse when that is large enough, else into a new image, and gives the
	 * image; null for a dialog with no box.
	 */
	public static Image compose(Layouts l, Image reuse) {
		// With width 0 no box is made, and draw returns at once.
		if (l.width == 0) {
			return null;
		}
		Image img = reuse;
		// reuse is taken only when it is at least as wide and as high as the box. Any pixels
		// beyond the box are never copied out.
		if (img == null || img.getWidth() < l.width || img.getHeight() < l.height) {
			img = Image.createImage(l.width, l.height);
		}
		Graphics g = img.getGraphics();
		g.setColor(l.color);
		g.fillRect(0, 0, l.width, l.height);
		g.setColor(0xffffff);
		// The border is one pixel in from the right and bottom edges, so that it lies inside the
		// box.
		g.drawRect(0, 0, l.width - 1, l.height - 1);
		g.setFont(font);
		if (l.title != null) {
			g.drawString(l.title, l.width / 2, PAD, Graphics.HCENTER | Graphics.TOP);
		}
		if (l.footer != null) {
			g.drawString(l.footer, l.width / 2, l.height - PAD, Graphics.HCENTER | Graphics.BOTTOM);
		}
		l.box = img;
		return img;
	}

	public void draw(long time, Graphics g) {
		// Until compose has run, or when there is no box, nothing is drawn.
		if (box == null) {
			return;
		}
		if (dirty) {
			dirty = false;
			g.drawRegion(box, 0, 0, width, height, Sprite.TRANS_NONE, offsetX, offsetY,
				Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < panels.length; i++) {
				// Redrawing the whole box covers every panel, so every panel has to draw again.
				panels[i].dirty = true;
			}
		}
		for (int i = 0; i < panels.length; i++) {
			GameScreen p = panels[i];
			// A panel that draws again is first given back the box under it.
			if (p.dirty || p.active) {
				// The copy is cut at the box's right edge for a panel that reaches past it.
				g.drawRegion(box, p.offsetX, p.offsetY, Math.min(p.width, width - p.offsetX), p.height,
					Sprite.TRANS_NONE, offsetX + p.offsetX, offsetY + p.offsetY, Graphics.TOP | Graphics.LEFT);
			}
			g.translate(offsetX + p.offsetX, offsetY + p.offsetY);
			p.render(time, g);
			// The translation is undone so that the next panel's offsets count from the same
			// origin.
			g.translate(-offsetX - p.offsetX, -offsetY - p.offsetY);
		}
	}

	/**
	 * Keys: type 0 is a press, and key -5 is fire. The screen under the dialog gets none.
	 */
	public boolean hit(int type, int key) {
		if (type == 0 && key == -5) {
			// Nothing in this class sets closed back to false, so a dialog closes only once.
			closed = true;
		}
		return false;
	}

	/**
	 * Pointer: type 2 is the release that ends a tap. The screen under the dialog gets none.
	 */
	public boolean hitAt(int type, int x, int y) {
		// Presses and drags leave the dialog up; only the release that ends a tap closes it.
		if (type == 2) {
			closed = true;
		}
		return false;
	}

	/**
	 * Takes the view's state event, and is drawn whole again.
	 */
	public boolean handleObject(Object event) {
		dirty = true;
		// Returning true means the dialog takes the event itself.
		return true;
	}
}
