package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Cuts an image of frames laid side by side, all of one width, into its frames.
 */
public final class ImageLoader {
	public static Image[] load(String name, int frames) {
		Image strip = GameApp.loadImage(name);
		// Any remainder of the width is dropped: a 100 pixel strip of 3 frames gives 33 pixel
		// frames.
		int w = strip.getWidth() / frames;
		Image[] result = new Image[frames];
		for (int i = 0; i < frames; i++) {
			result[i] = Image.createImage(strip, i * w, 0, w, strip.getHeight(), 0);
		}
		return result;
	}
}
