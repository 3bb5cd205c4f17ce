package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the game in MicroEmulator without a window, and reads back what it drew.
 */
final class Phone {
	/**
	 * One phone a JVM: the tests of a class share the game it runs, in the order of its flow.
	 */
	static M start(int width, int height) {
		// The emulator keeps one current MIDlet per JVM, so a later test class gets the game an
		// earlier one started, in whatever state that class left it.
		if (MIDletBridge.getCurrentMIDlet() instanceof M) {
			return (M) MIDletBridge.getCurrentMIDlet();
		}
		// Runs on its own thread. This method then polls the bridge until the MIDlet and its
		// canvas exist, and the width and height become the resizable device's size.
		new Thread(() -> Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice",
			"" + width, "" + height, "pl.ctsms.diament2.M"})).start();
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof M, "the MIDlet starts");
		M m = (M) MIDletBridge.getCurrentMIDlet();
		// The MIDlet can be current before its canvas is set, so returning after the first wait
		// could hand back a null canvas.
		waitFor(() -> m.canvas != null, "the canvas is made");
		return m;
	}

	static void waitFor(BooleanSupplier done, String what) {
		// Every wait fails the test after 10 seconds, checking every 5 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			sleep(5);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
			// Rethrown unchecked so that lambdas and callers need no throws clause.
			throw new RuntimeException(ex);
		}
	}

	/** A pixel of the 240x400 picture, as RGB. */
	static int picture(GameView view, int x, int y) {
		return rgb(view.captureRegion(x, y, 1, 1, null), 0, 0);
	}

	/** A pixel of the canvas itself, in its own coordinates. */
	static int screen(GameView view, int x, int y) {
		try {
			// Reads GameCanvas's private buffer, so the coordinates are the canvas's own and, on a
			// turned view, differ from those of picture.
			Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
			f.setAccessible(true);
			return rgb((Image) f.get(view), x, y);
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static int rgb(Image img, int x, int y) {
		int[] px = new int[1];
		img.getRGB(px, 0, 1, x, y, 1, 1);
		// getRGB gives ARGB, so alpha is masked off to compare with 0xRRGGBB values such as
		// PAUSE_VIEW.
		return px[0] & 0xffffff;
	}

	/** The mascot that the game shows, or null. */
	static MascotScreen mascot(M m) {
		try {
			Field f = M.class.getDeclaredField("mascot");
			f.setAccessible(true);
			return (MascotScreen) f.get(m);
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	static MascotScreen mascotAtRest(M m) {
		// posX reaches 0 only once the slide is over, and presses during the slide change no page.
		waitFor(() -> mascot(m) != null && mascot(m).posX == 0, "the mascot comes to rest");
		return mascot(m);
	}

	/**
	 * The colour expected at canvas point (5, 5) while the pause view is up.
	 */
	static final int PAUSE_VIEW = 0x102030;

	/** The phone pauses the MIDlet, as when its window is iconified. */
	static void pause(M m) {
		MIDletBridge.getMIDletAccess(m).pauseApp();
		waitFor(() -> screen(m.canvas, 5, 5) == PAUSE_VIEW, "the pause view is drawn");
	}

	/** The phone brings the MIDlet back, and a key leaves the pause view. */
	static void resume(M m) throws Exception {
		MIDletBridge.getMIDletAccess(m).startApp();
		// Gives startApp time to redraw, so the check below shows that only a key, not the resume,
		// leaves the pause view.
		sleep(200);
		assertEquals("the pause view stays once the MIDlet is back", PAUSE_VIEW, screen(m.canvas, 5, 5));
		m.canvas.keyPressed(-5);
		m.canvas.keyReleased(-5);
	}

	/** A tap, as the phone gives it, at a point of the canvas. */
	static void tap(GameView view, int x, int y) {
		view.pointerPressed(x, y);
		view.pointerReleased(x, y);
	}
}
