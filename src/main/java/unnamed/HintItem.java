package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to a width in a font, drawn at (x, y) each time it is painted while active. Its
 * height is that of the wrapped lines.
 */
public final class HintItem extends GameScreen {
	public int x, y;
	private final Font font;
	private final String[] lines;

	public HintItem(GameView view, int x, int y, int width, String text, Font font) {
		super(view, width, 0);
		this.x = x;
		this.y = y;
		this.font = font;
		this.lines = wrap(text, font, width);
		// Even an empty text wraps to one line, so the height is at least one font height.
		this.height = lines.length * font.getHeight();
	}

	public boolean advance() {
		graphics.setFont(font);
		graphics.setColor(0xffffff);
		for (int i = 0; i < lines.length; i++) {
			graphics.drawString(lines[i], x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		// The text is drawn once each time the screen is made dirty, not every frame.
		return false;
	}

	/**
	 * Breaks text at spaces into lines no wider than width. A word wider than that stands on a
	 * line of its own.
	 */
	static String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// The first word of a line is never measured, which is why a word wider than width
			// stands alone.
			if (line.length() > 0 && font.stringWidth(joined) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		// An empty text still gives one empty line, so the result is never empty.
		if (line.length() > 0 || lines.isEmpty()) {
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
