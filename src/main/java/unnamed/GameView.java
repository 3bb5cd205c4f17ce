/*
 * Runs a full-screen canvas with its own render thread, which draws each frame into a fixed
 * 240x400 back buffer and copies it, centred, onto the screen. The copy is rotated a quarter turn
 * when the canvas is wider than tall and smaller than 240x400. Other threads change what is drawn
 * through requestState and setOverlay: each stores a pending value and blocks on a lock until the
 * frame loop applies it between frames and notifies. State 0 draws a delayed spinner, state 1
 * draws loading output, an overlay or the current screen, and state 3 lets the host view paint the
 * whole canvas itself. Key and pointer callbacks map screen coordinates back into buffer space and
 * route events, with key repeat driven by the frame loop.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

final public class GameView extends GameCanvas implements Runnable {
	public final GameApp game;
	public final Display display;
	/**
	 * width and height are the canvas size in the current orientation. shortSide and longSide are
	 * the two sides sorted once at construction, and sizeChanged uses them to recognise a
	 * rotation.
	 */
	private int width, height, shortSide, longSide;
	private volatile boolean shown;
	public volatile boolean paused;
	private Image backBuffer = null;
	public int rotation;
	private Graphics bufferGraphics;
	private int offsetX, offsetY;

	/**
	 * Written by sizeChanged and read by the render loop, which compares it with lastLandscape by
	 * reference. Each new Boolean therefore redoes the viewport, and the initial null in
	 * lastLandscape forces a setup on the first frame.
	 */
	private volatile Boolean landscape;
	private Boolean lastLandscape;

	/**
	 * The render thread alone assigns state. pendingState is -1 when no request is waiting.
	 */
	private int state = 1;
	private volatile int pendingState = -1;
	private final Object stateLock = new Object();

	public volatile GameScreen currentScreen;

	private long loaderDeadline;
	private boolean pausedScreen;

	private static final String[] spinnerFrames = {"-", "\\", "|", "/"};
	private int frameDelay = 30;
	private final int[] spinnerColors = {0xff6a00, 0xe55b00, 0xce4f00, 0xb74600, 0xa53a00, 0x8e3100, 0x7a2800, 0x541a00};
	private final int spinnerColorCount = spinnerColors.length;
	private int spinnerIndex;
	private long nextSpinnerTick;

	private Object screenLock = new Object();
	private volatile Layouts currentOverlay, pendingOverlay;
	private boolean sameScreen;
	/**
	 * Image the current overlay is composed into; Layouts.compose may reuse it for the next
	 * overlay.
	 */
	public Image overlayBuffer;
	public final static Layouts emptyOverlay =
		Layouts.create(null, 0, 0, 0, null, null, 0);

	private Object keyLock = new Object();
	/**
	 * keyHoldStart is 0 when no hold is tracked, otherwise the time of the press or of the last
	 * repeat. keyHoldDelay is 750 ms before the first repeat and 90 ms after it.
	 */
	private long keyHoldStart = 0, keyHoldDelay;
	private int heldKey;

	private boolean pointerDown;
	private int pointerX, pointerY;
	/**
	 * Anchor of the last reported drag position, used for the 5-pixel move threshold.
	 */
	private int dragStartX, dragStartY;

	public GameView(GameApp game) {
		super(false);
		setFullScreenMode(true);

		this.game = game;
		display = Display.getDisplay(game);

		shortSide = getWidth();
		longSide = getHeight();
		setSize(shortSide, longSide);
		if (shortSide > longSide) {
			int t = shortSide;
			shortSide = longSide;
			longSide = t;
			landscape = new Boolean(true);
		} else {
			landscape = new Boolean(false);
		}
		// The logical drawing surface is always 240x400, whatever the screen size.
		backBuffer = Image.createImage(240, 400);
		bufferGraphics = backBuffer.getGraphics();

		bufferGraphics.setClip(0, 0, 240, 400);

		// Key and pointer input is ignored while paused is true, which holds from construction on.
		paused = true;
		new Thread(this).start();
	}

	/**
	 * Example: a 320x240 canvas is wider than tall and too small, so rotation becomes
	 * TRANS_ROT270, offsetX = (320-400)>>1 = -40 and offsetY = 0. A 360x640 canvas keeps rotation
	 * 0 with offsets 60 and 120. The whole canvas is cleared to black, then clipped to the
	 * buffer's on-screen rectangle.
	 */
	private void setupViewport(Graphics viewport) {
		if (240 <= width && 400 <= height) {
			rotation = 0;
		} else if (width <= height) {
			rotation = 0;
		} else {
			rotation = Sprite.TRANS_ROT270;
		}
		offsetX = (width - 240) >> 1;
		offsetY = (height - 400) >> 1;
		if (rotation != 0) {
			offsetX = (width - 400) >> 1;
			offsetY = (height - 240) >> 1;
		}
		// Resets any translation the Graphics object already carries, so the offsets are measured
		// from the canvas origin.
		viewport.translate(-viewport.getTranslateX(), -viewport.getTranslateY());
		viewport.setClip(0, 0, width, height);
		viewport.setColor(0);
		viewport.fillRect(0, 0, width, height);
		if (rotation != 0) {
			viewport.setClip(offsetX, offsetY, 400, 240);
		} else {
			viewport.setClip(offsetX, offsetY, 240, 400);
		}
	}

	private final void setSize(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Only sizes that match the two stored sides, in either order, are taken; any other size is
	 * ignored. width and height are changed later on the render thread.
	 */
	public final void sizeChanged(int w, int h) {
		boolean rotated = w == longSide && h == shortSide;
		if ((w == shortSide && h == longSide) || rotated) {
			landscape = new Boolean(rotated);
		}
	}

	/**
	 * The caller holds stateLock from setting pendingState until wait(), so the render loop cannot
	 * apply and notify before the caller waits. The call blocks until a frame applies it, which
	 * can include the whole time the canvas is hidden. It must not be made on the render thread.
	 */
	private void requestState(int newState) {
		synchronized (stateLock) {
			pendingState = newState;
			try {
				stateLock.wait();
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * sameScreen is recorded only while an overlay is up. It tells the render loop whether to
	 * resume this screen when the overlay goes away.
	 */
	public final void setScreen(GameScreen next) {
		if (currentOverlay != null) {
			sameScreen = currentScreen == next;
		}
		currentScreen = next;
		currentScreen.active = false;
		requestState(1);
	}

	public final void beginLoading() {
		requestState(0);
		// The spinner appears only once 500 ms of frame time have passed since loading began.
		loaderDeadline = game.frameTime() + 500L;
		currentScreen = null;
	}

	/**
	 * Screens for which isPausable() returns false get pause() here and are remembered in
	 * pausedScreen, so resumeGame resumes only those.
	 */
	public final void pauseGame() {
		if (state != 3) {
			if (currentScreen != null && !currentScreen.isPausable()) {
				pausedScreen = true;
				currentScreen.pause();
			} else {
				pausedScreen = false;
			}
			requestState(3);
		}
	}

	public final void resumeGame() {
		if (currentScreen != null && pausedScreen) {
			currentScreen.resume();
		}
		pausedScreen = false;
		requestState(1);
	}

	/**
	 * Acts only on a change from hidden to shown: it drops any held key and wakes the render
	 * thread waiting on this object.
	 */
	public final void showNotify() {
		if (!shown) {
			shown = true;
			synchronized (keyLock) {
				keyHoldStart = 0;
			}
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	public final void hideNotify() {
		shown = false;
		synchronized (keyLock) {
			if (keyHoldStart > 0) {
				keyHoldStart = 0;
			}
		}
	}

	/**
	 * Each pass of the outer loop gets the Graphics and sets up the viewport, then the inner loop
	 * draws frames until the canvas is hidden.
	 */
	public final void run() {
		long t0 = GameApp.clockMillis();
		try {
			while (true) {
				final Graphics g = getGraphics();
				setupViewport(g);
				while (shown) {
					long t1 = GameApp.clockMillis();
					// Example: if 12 ms have passed since the last frame, it sleeps 18 ms to keep
					// a 30 ms frame. A negative difference, from a clock going backwards, skips
					// the sleep.
					if (0 <= t1 - t0 && t1 - t0 < frameDelay) {
						try {
							Thread.sleep(frameDelay - t1 + t0);
						} catch (InterruptedException ex) {
						}
						t0 = t1 = GameApp.clockMillis();
						if (!shown) {
							break;
						}
					}

					t0 = t1;
					long localTime = game.frameTime();
					// One snapshot per frame, so a concurrent setScreen cannot change the screen
					// halfway through a frame.
					final GameScreen viewingScreen = currentScreen;
					switch (state) {
						case 0:
							// Until the deadline the buffer is left untouched, so the previous
							// frame stays on screen.
							if (localTime >= loaderDeadline) {
								// The index moves once per 150 ms and wraps at 8.
								if (localTime >= nextSpinnerTick) {
									nextSpinnerTick = localTime + 150L;
									spinnerIndex = spinnerIndex + 1;
									if (spinnerIndex >= spinnerColorCount) {
										spinnerIndex %= spinnerColorCount;
									}
								}
								// Eight 7x7 dots go clockwise round (120,379), starting at the
								// top. Dot k takes shade (spinnerIndex+k)%8, so each step moves
								// every shade one dot counter-clockwise.
								final int cx = 120, cy = 379;
								bufferGraphics.translate(cx, cy);

								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 1) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(0,
									-10, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 2) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(7,
									-7, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 3) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(10,
									0, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 4) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(7,
									7, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 5) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(0,
									10, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 6) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(-7,
									7, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 7) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(-10,
									0, 7, 7, 7, 7);
								bufferGraphics.setColor(spinnerColors[(spinnerIndex + 8) % spinnerColorCount]);
								bufferGraphics.fillRoundRect(-7,
									-7, 7, 7, 7, 7);
								bufferGraphics.translate(-cx, -cy);
							}
							break;
						case 1:
							// With loadState 1 a text spinner is drawn, and with 2 the app draws
							// the loader. Otherwise an up overlay is drawn instead of the screen,
							// so the screen's last image stays under it.
							switch (game.loadState) {
								case 1:
									bufferGraphics.setColor(0);
									bufferGraphics.fillRect(0, 0, 240, 400);

									bufferGraphics.setColor(0xffffff);
									bufferGraphics.drawString("Please wait, loading", 120, 180, Graphics.HCENTER | Graphics.BASELINE);
									bufferGraphics.drawString(spinnerFrames[game.spinnerPos % spinnerFrames.length], 120, 200, Graphics.HCENTER | Graphics.BASELINE);
									break;
								case 2:
									game.drawLoading(bufferGraphics);
									break;
								default:
									if (currentOverlay != null) {
										currentOverlay.draw(localTime, bufferGraphics);
										break;
									}
									if (viewingScreen != null) {
										viewingScreen.render(localTime, bufferGraphics);
									}
									break;
							}
							break;
						case 3: {
							// paused: the host view paints straight to the screen over the full canvas
							GraphicsHost host = game.graphicsHost;
							// The clip and translation of g are saved and restored around the host
							// paint, so the viewport set by setupViewport survives it.
							if (host.active) {
								host.savedClip[0] = g.getClipX();
								host.savedClip[1] = g.getClipY();
								host.savedClip[2] = g.getClipWidth();
								host.savedClip[3] = g.getClipHeight();
								host.savedClip[4] = g.getTranslateX();
								host.savedClip[5] = g.getTranslateY();
								g.translate(-g.getTranslateX(), -g.getTranslateY());
								g.setClip(0, 0, host.owner.canvas.getWidth(), host.owner.canvas.getHeight());
								host.view.render(g);
								g.translate(host.savedClip[4] - g.getTranslateX(),
									host.savedClip[5] - g.getTranslateY());
								g.setClip(host.savedClip[0], host.savedClip[1], host.savedClip[2], host.savedClip[3]);
							}
							break;
						}
						default:
							break;
					}
					// In state 3 the buffer is not copied, which would cover what the host view
					// painted.
					if (state != 3) {
						g.drawRegion(backBuffer,
							0, 0, 240, 400,
							rotation, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
					}
					flushGraphics();
					try {
						// Keeps the backlight on at full each frame. Any Throwable, such as a
						// missing class on devices without this API, is ignored.
						DeviceControl.setLights(0, 100);
					} catch (Throwable ex) {
					}
					// Checked without the lock first, then again under keyLock. Example: a press
					// at 1000 repeats as event 2 on the first frame at or after 1750, then every
					// 90 ms. The continue skips the rest of this frame's processing.
					if (keyHoldStart > 0 && t1 - keyHoldStart >= keyHoldDelay) {
						synchronized (keyLock) {
							if (keyHoldStart > 0 && t1 - keyHoldStart >= keyHoldDelay) {
								// A hold that outlives a pause or a hide is dropped, and the frame
								// loop goes on.
								if (paused || !isShown()) {
									keyHoldStart = 0;
									continue;
								}
								game.onEvent(
									2, heldKey);
								keyHoldStart = t1;
								keyHoldDelay = 90;
							}
						}
					}
					// Leaving pause for state 1 re-renders the screen into the buffer, under a
					// dither when an overlay is up. The overlay is marked dirty too, so the next
					// frame shows current content. onStateChange fires for every new state other
					// than 0, and then the waiting requester is woken.
					if (pendingState != -1) {
						synchronized (stateLock) {
							if (pendingState != -1) {
								if (state == 3 && pendingState == 1 && viewingScreen != null) {
									viewingScreen.dirty = true;
									if (currentOverlay != null) {
										viewingScreen.render(localTime, bufferGraphics);
										drawDitherBackground(bufferGraphics);
									} else {
										viewingScreen.render(localTime, bufferGraphics);
									}
									if (currentOverlay != null) {
										currentOverlay.dirty = true;
									}
								}
								// The host view painted the whole canvas, border included.
								if (state == 3) {
									setupViewport(g);
								}
								state = pendingState;
								pendingState = -1;
								if (state != 0) {
									game.onStateChange(
										17, GameScreen.STATE_EVENT);
								}
								stateLock.notifyAll();
							}
						}
					}
					// Removing the overlay marks the screen dirty, and resumes it if sameScreen is
					// set. Replacing one overlay with another re-renders the screen first, so the
					// dither does not stack. A first overlay pauses a screen whose isPausable() is
					// false. The dither is drawn in all three cases.
					if (currentOverlay != pendingOverlay) {
						synchronized (screenLock) {
							if (currentOverlay != pendingOverlay) {
								if (viewingScreen != null) {
									if (pendingOverlay == null) {
										viewingScreen.dirty = true;
										if (sameScreen) {
											viewingScreen.resume();
										}
									} else if (currentOverlay != null) {
										viewingScreen.dirty = true;
										viewingScreen.render(game.frameTime(), bufferGraphics);
									} else {
										sameScreen = !viewingScreen.isPausable();
										if (sameScreen) {
											viewingScreen.pause();
										}
									}
								}
								drawDitherBackground(bufferGraphics);
								if (pendingOverlay != null) {
									overlayBuffer = Layouts.compose(pendingOverlay, overlayBuffer);
								} else {
									overlayBuffer = null;
									System.gc();
								}
								currentOverlay = pendingOverlay;
								if (currentOverlay != null) {
									game.onStateChange(
										17, GameScreen.STATE_EVENT);
								}
								screenLock.notifyAll();
							}
						}
					}
					// Orientation changes take effect only here, on the render thread, by swapping
					// the stored sides and rebuilding the viewport.
					Boolean land = landscape;
					if (lastLandscape != land) {
						lastLandscape = land;
						if (land.booleanValue()) {
							setSize(longSide, shortSide);
						} else {
							setSize(shortSide, longSide);
						}
						setupViewport(g);
					}
					Thread.yield();
				}
				// A screen that is not pausable is paused while hidden and resumed on wake only if
				// it is still the current screen.
				GameScreen sleepingScreen = currentScreen;
				boolean keepState = false;
				if (sleepingScreen != null) {
					if (!(keepState = sleepingScreen.isPausable())) {
						sleepingScreen.pause();
					}
				}
				// Woken by showNotify. The outer loop then fetches the Graphics and sets up the
				// viewport again. A canvas shown again before this point is not waited for.
				synchronized (this) {
					try {
						if (!shown) {
							this.wait();
						}
					} catch (InterruptedException ex) {
					}
				}
				if (!keepState && sleepingScreen != null
					&& sleepingScreen == currentScreen) {
					sleepingScreen.resume();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * img is reused if it is at least w by h. Example: x=20, y=50, w=100, h=40 draws the buffer at
	 * (-20,-50), clipped to 100x40.
	 */
	public final Image captureRegion(int x, int y, int w, int h, Image img) {
		if (img == null || img.getWidth() < w || img.getHeight() < h) {
			img = Image.createImage(w, h);
		}
		Graphics dst = img.getGraphics();
		dst.setClip(0, 0, w, h);
		dst.drawImage(backBuffer, -x, -y, Graphics.TOP | Graphics.LEFT);
		return img;
	}

	/**
	 * Shared by all instances and built on first use.
	 */
	private static int[] ditherPattern;
	private static int ditherSize;

	private static void drawDitherBackground(Graphics g) {
		if (ditherPattern == null) {
			// 125*240/1000 = 30, already a multiple of 3. Since the size is a multiple of 3, the
			// (x+y)%3 diagonals line up across tile edges.
			ditherSize = (125 * Math.min(240, 400)) / 1000;
			while ((ditherSize % 3) != 0) {
				ditherSize++;
			}
			ditherPattern = new int[ditherSize * ditherSize];
			for (int y = 0, i = 0; y < ditherSize; y++) {
				for (int x = 0; x < ditherSize; x++, i++) {
					// One pixel in three is opaque black and the rest are fully transparent, so
					// the tiles darken the buffer without hiding it.
					ditherPattern[i] = ((x + y) % 3) == 0 ? 0xff000000 : 0x00000000;
				}
			}
		}
		// 8 columns by 14 rows of 30-pixel tiles. The last row runs past 400 and is cut off by the
		// buffer's clip.
		for (int x = 0; x < 240; x += ditherSize) {
			for (int y = 0; y < 400; y += ditherSize) {
				PatternRenderer.drawTile(g, ditherPattern, 0, ditherSize, x, y, ditherSize, ditherSize, true);
			}
		}
	}

	/**
	 * Blocks until the render loop has dithered the buffer, composed c and notified; null removes
	 * the overlay. Like requestState, it must not be called on the render thread.
	 */
	public final void setOverlay(Layouts c) {
		synchronized (screenLock) {
			pendingOverlay = c;
			// The render thread notifies only on a change, so an overlay that is already up is
			// not waited for.
			if (c == currentOverlay) {
				return;
			}
			try {
				screenLock.wait();
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Does not wait; the change takes effect on a later frame.
	 */
	public final void queueOverlay(Layouts c) {
		pendingOverlay = c;
	}

	public final boolean hasOverlay() {
		return currentOverlay != null;
	}

	/**
	 * The overlay sees the key first, and the screen gets it only when hit returns true.
	 */
	public final void dispatchKey(int type, int key) {
		boolean deliver = true;
		Layouts c = currentOverlay;
		if (c != null) {
			deliver = c.hit(type, key);
		}
		GameScreen screen = currentScreen;
		if (deliver && screen != null) {
			screen.onEvent(type, key);
		}
	}

	/**
	 * Each receiver gets coordinates relative to its own offset.
	 */
	public final void dispatchPointer(int type, int x, int y) {
		boolean deliver = true;
		Layouts c = currentOverlay;
		if (c != null) {
			deliver = c.hitAt(type, x - c.offsetX, y - c.offsetY);
		}
		GameScreen screen = currentScreen;
		if (deliver && screen != null) {
			screen.onEventAt(type, x - screen.offsetX, y - screen.offsetY);
		}
	}

	/**
	 * The reverse of the key case: handleObject returning true consumes the event.
	 */
	public final void dispatchObject(Object event) {
		boolean deliver = true;
		Layouts c = currentOverlay;
		if (c != null) {
			deliver = !c.handleObject(event);
		}
		GameScreen screen = currentScreen;
		if (deliver && screen != null) {
			screen.handleObject(event);
		}
	}

	/**
	 * Goes straight to the screen, even while an overlay is up.
	 */
	public final void relayObject(Object event) {
		GameScreen screen = currentScreen;
		if (screen != null) {
			screen.onObject(event);
		}
	}

	/**
	 * In state 3, mapped codes -1 to -7 become host codes 64 to 70 (for example -5 gives 68), and
	 * any other code gives -1. Otherwise a hold starts only when none is tracked, so pressing a
	 * second key does not restart the repeat of the first.
	 */
	public final void keyPressed(int raw) {
		if (state == 3) {
			GraphicsHost host = game.graphicsHost;
			// translate game key codes into the host view's key codes
			int hostKey;
			switch (game.mapKeyCode(raw)) {
				case -7:
					hostKey = 70;
					break;
				case -6:
					hostKey = 69;
					break;
				case -5:
					hostKey = 68;
					break;
				case -4:
					hostKey = 67;
					break;
				case -3:
					hostKey = 66;
					break;
				case -2:
					hostKey = 65;
					break;
				case -1:
					hostKey = 64;
					break;
				default:
					hostKey = -1;
					break;
			}
			if (host.active) {
				host.view.handleKeyPress(hostKey);
			}
			return;
		}
		if (paused || !isShown()) {
			return;
		}
		synchronized (keyLock) {
			if (keyHoldStart == 0) {
				keyHoldStart = GameApp.clockMillis();
				keyHoldDelay = 750L;
				heldKey = raw;
			}
		}
		game.onEvent(
			0, raw);
	}

	public final void keyReleased(int raw) {
		if (state == 3) {
			GraphicsHost host = game.graphicsHost;
			game.mapKeyCode(raw);
			if (host.active) {
				HostView.handleKeyRelease();
			}
			return;
		}
		// The hold is cleared before the paused check, so repeats stop even when the release
		// itself is not delivered.
		synchronized (keyLock) {
			if (keyHoldStart > 0) {
				keyHoldStart = 0;
			}
		}
		if (paused || !isShown()) {
			return;
		}
		game.onEvent(
			1, raw);
	}

	public final void cancelKeyHold() {
		synchronized (keyLock) {
			if (keyHoldStart > 0) {
				keyHoldStart = 0;
			}
		}
	}

	public final void pointerPressed(int sx, int sy) {
		if (state == 3) {
			GraphicsHost host = game.graphicsHost;
			if (host.active) {
				host.view.handlePointerPress(sx, sy);
			}
			return;
		}
		// Example on the 320x240 canvas: screen (100,50) becomes (140,50) after the offsets, then
		// (240-50, 140) = (190,140) after the ROT270 case.
		int tx = sx - offsetX, ty = sy - offsetY;
		switch (rotation) {
			case Sprite.TRANS_ROT90: {
				int t = tx;
				tx = ty;
				ty = 400 - t;
				break;
			}
			case Sprite.TRANS_ROT270: {
				int t = tx;
				tx = 240 - ty;
				ty = t;
				break;
			}
		}
		dragStartX = tx;
		dragStartY = ty;
		// A press outside the buffer sets pointerX to Integer.MIN_VALUE, and drags and releases
		// are then ignored until the next press inside it.
		if (tx < 0 || tx >= 240 || ty < 0 || ty >= 400) {
			pointerX = Integer.MIN_VALUE;
			return;
		}
		pointerX = tx;
		pointerY = ty;
		// A press that arrives while a press is still tracked first sends an end event (type 2) at
		// the new point.
		if (pointerDown && !paused && isShown()) {
			game.onEventAt(
				2, tx, ty);
		}
		pointerDown = true;
		if (!paused && isShown()) {
			game.onEventAt(
				0, tx, ty);
		}
	}

	public final void pointerDragged(int sx, int sy) {
		if (state == 3) {
			GraphicsHost host = game.graphicsHost;
			if (host.active) {
				host.view.handlePointerDrag(sx, sy);
			}
			return;
		}
		if (pointerX == Integer.MIN_VALUE) {
			return;
		}
		int tx = sx - offsetX, ty = sy - offsetY;
		switch (rotation) {
			case Sprite.TRANS_ROT90: {
				int t = tx;
				tx = ty;
				ty = 400 - t;
				break;
			}
			case Sprite.TRANS_ROT270: {
				int t = tx;
				tx = 240 - ty;
				ty = t;
				break;
			}
		}
		// Moves under 5 pixels are dropped and keep the anchor; a move of (3,4) gives exactly 25
		// and passes.
		int distSq = (tx - dragStartX) * (tx - dragStartX)
			+ (ty - dragStartY) * (ty - dragStartY);
		if (distSq < 25) {
			return;
		}
		dragStartX = tx;
		dragStartY = ty;
		// A coordinate off the buffer is replaced, per axis, with the last in-range value.
		if (tx < 0 || tx >= 240) {
			tx = pointerX;
		} else {
			pointerX = tx;
		}
		if (ty < 0 || ty >= 400) {
			ty = pointerY;
		} else {
			pointerY = ty;
		}
		if (paused || !isShown() || !pointerDown) {
			return;
		}
		game.onEventAt(
			1, tx, ty);
	}

	public final void pointerReleased(int sx, int sy) {
		if (state == 3) {
			GraphicsHost host = game.graphicsHost;
			if (host.active) {
				host.view.handlePointerRelease(sx, sy);
			}
			return;
		}
		if (pointerX == Integer.MIN_VALUE) {
			return;
		}
		int tx = sx - offsetX, ty = sy - offsetY;
		switch (rotation) {
			case Sprite.TRANS_ROT90: {
				int t = tx;
				tx = ty;
				ty = 400 - t;
				break;
			}
			case Sprite.TRANS_ROT270: {
				int t = tx;
				tx = 240 - ty;
				ty = t;
				break;
			}
		}
		// Coordinates are passed through without being clamped to the buffer.
		if (pointerDown) {
			pointerDown = false;
			if (!paused && isShown()) {
				game.onEventAt(
					2, tx, ty);
			}
		}
	}
}// end class GameView
