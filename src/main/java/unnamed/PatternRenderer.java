package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws ARGB tiles blended over what is already drawn. Graphics.drawRGB does not blend on every
 * phone, so the pixels go through an RGB image.
 */
public final class PatternRenderer {
	/**
	 * Takes the same arguments as Graphics.drawRGB.
	 */
	public static void drawTile(Graphics g, int[] rgb, int offset, int scanlength, int x, int y,
		int w, int h, boolean alpha) {
		// The rows, which lie scanlength apart in rgb, are packed one after the other into tile.
		// With scanlength 32 and w 8, the rows are read at offset, offset + 32, and so on.
		int[] tile = new int[w * h];
		for (int row = 0; row < h; row++) {
			System.arraycopy(rgb, offset + row * scanlength, tile, row * w, w);
		}
		// Each call makes a new image from the tile.
		g.drawImage(Image.createRGBImage(tile, w, h, alpha), x, y, Graphics.TOP | Graphics.LEFT);
	}
}
