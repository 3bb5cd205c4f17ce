package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A character that talks in pages. Its body stands with its feet on posY, at posX + offsetX; the
 * page of lines at page stands in a speech bubble over its head, across bubbleWidth pixels from
 * posX, with an arrow to the next page in its corner or, on the last page, a close.
 * <ul>
 * <li>openFrames are drawn over the body in turn while the character talks, each at its
 * openFrameSpots entry {x, y, ms}; a null frame shows the body alone. It talks for talkTimePerChar
 * ms a character of the page.</li>
 * <li>The bubble's bottom stands bubbleBottom from posY, so that it hides nothing of the body; its
 * lines are lineHeight pixels apart, in textColor on bubbleColor with a border of borderColor, and
 * in bold on the highlighted pages.</li>
 * <li>The arrow stands arrowY above the bubble's bottom.</li>
 * <li>On a page that is not enabled the sprite takes every tap; on an enabled one it takes only the
 * taps on its arrow, and the game gets the others.</li>
 * </ul>
 */
public class Sprite extends GameScreen {
	private static final int PAD = 8;

	public int posX, posY;
	protected Image bodyImage, arrowImage, closeImage;
	protected Image[] openFrames;
	protected int[][] openFrameSpots;
	protected int talkTimePerChar, arrowY, bubbleWidth, bubbleBottom, lineHeight;
	protected int textColor, bubbleColor, borderColor;
	protected String[] lines;
	protected boolean[] enabled, highlighted;
	public int page;

	private final SpriteListener listener;
	/**
	 * Long.MIN_VALUE means the page has not been shown yet. The first paint of a page starts its
	 * talking time.
	 */
	private long pageStart = Long.MIN_VALUE;
	/**
	 * -1 matches no page, so the first paint always wraps the text.
	 */
	private int wrappedPage = -1;
	private String[] wrapped;
	private Font font;

	public Sprite(GameView view, int x, int y, int width, Object data, SpriteListener listener) {
		super(view, width, 400);
		this.posX = x;
		this.posY = y;
		this.listener = listener;
		setup(data);
	}

	protected void setup(Object data) {
	}

	public void paint(long now, Graphics g) {
		int bx = posX + offsetX, by = posY + offsetY;
		g.drawImage(bodyImage, bx, by, Graphics.TOP | Graphics.LEFT);
		if (pageStart == Long.MIN_VALUE) {
			pageStart = now;
		}
		long talked = now - pageStart;
		// The product is taken in long. A page of 40 characters at 50 ms each talks for 2000 ms.
		if (talked < (long) lines[page].length() * talkTimePerChar) {
			int cycle = 0;
			for (int i = 0; i < openFrameSpots.length; i++) {
				// The ms entries must add up to more than zero, because talked % 0 would throw an
				// ArithmeticException.
				cycle += openFrameSpots[i][2];
			}
			int t = (int) (talked % cycle);
			int frame = 0;
			// With ms entries {100, 50}, talked 230 gives t = 80 and frame 0, and talked 270 gives
			// t = 120 and frame 1.
			while (t >= openFrameSpots[frame][2]) {
				t -= openFrameSpots[frame++][2];
			}
			if (openFrames[frame] != null) {
				g.drawImage(openFrames[frame], bx + openFrameSpots[frame][0], by + openFrameSpots[frame][1],
					Graphics.TOP | Graphics.LEFT);
			}
		}
		drawBubble(g);
	}

	private void drawBubble(Graphics g) {
		// The text is wrapped again, and the font chosen again, only when the page changes.
		if (wrappedPage != page) {
			wrappedPage = page;
			boolean bold = highlighted != null && highlighted[page];
			font = Font.getFont(Font.FACE_PROPORTIONAL, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			// The bubble runs from posX + PAD to posX + bubbleWidth - PAD, and the text is inset
			// one more PAD on each side.
			wrapped = HintItem.wrap(lines[page], font, bubbleWidth - 4 * PAD);
		}
		int bottom = posY + bubbleBottom;
		// With 3 lines of 20 pixels and arrowY 30, top is bottom - 60 - 30 - 8.
		int top = bottom - wrapped.length * lineHeight - arrowY - PAD;
		g.setColor(bubbleColor);
		g.fillRoundRect(posX + PAD, top, bubbleWidth - 2 * PAD, bottom - top, lineHeight, lineHeight);
		g.setColor(borderColor);
		// The border is drawn one pixel smaller, because drawRoundRect covers one more pixel than
		// its width and height.
		g.drawRoundRect(posX + PAD, top, bubbleWidth - 2 * PAD - 1, bottom - top - 1, lineHeight, lineHeight);
		g.setColor(textColor);
		g.setFont(font);
		for (int i = 0; i < wrapped.length; i++) {
			g.drawString(wrapped[i], posX + 2 * PAD, top + PAD + i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
		Image button = button();
		g.drawImage(button, buttonX(button), bottom - arrowY, Graphics.TOP | Graphics.LEFT);
	}

	private Image button() {
		// The last page shows the close in place of the arrow.
		return page == lines.length - 1 ? closeImage : arrowImage;
	}

	private int buttonX(Image button) {
		// The button's right edge stands 2 * PAD inside bubbleWidth, matching the text inset.
		return posX + bubbleWidth - 2 * PAD - button.getWidth();
	}

	/**
	 * A tap on the arrow turns the page; one on the close tells the listener. Says whether the
	 * sprite took the tap.
	 */
	public boolean handlePress(int x, int y) {
		Image button = button();
		// The hit box is the very spot where drawBubble draws the button.
		int bx = buttonX(button), by = posY + bubbleBottom - arrowY;
		if (x >= bx && x < bx + button.getWidth() && y >= by && y < by + button.getHeight()) {
			if (button == closeImage) {
				listener.spriteClosed(this);
			} else {
				page++;
				// The talking time is reset so the new page talks from its first frame.
				pageStart = Long.MIN_VALUE;
			}
			return true;
		}
		return takesEveryTap();
	}

	/**
	 * Drags and releases (type 1 and 2) turn no page; the sprite takes them on a page that is not
	 * enabled.
	 */
	public boolean handleDrag(int x, int y, int type) {
		return takesEveryTap();
	}

	private boolean takesEveryTap() {
		// With enabled null, every page takes every tap.
		return enabled == null || !enabled[page];
	}

	public void onEventAt(int type, int x, int y) {
		if (type == 0) {
			handlePress(x, y);
		} else {
			handleDrag(x, y, type);
		}
	}

	/**
	 * Lets go of the images, once the sprite is no longer shown.
	 */
	public void release() {
		bodyImage = arrowImage = closeImage = null;
		// Call this only once the sprite is painted no more, since paint draws these images. M
		// clears its mascot field before it calls this.
		openFrames = null;
	}
}
