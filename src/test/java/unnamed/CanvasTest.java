/*
 * Checks what the running game draws and takes, read back as pixels. The first test waits for the
 * task list over the stage, samples the dialog colour and the wash, sends keys, and sees the stage
 * drawn whole again once fire closes the dialog. The second drives the loading spinner by hand,
 * then clears an overlay that is not up.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The canvas of the running game: the dialog over the washed screen, keys, the pointer and the
 * loading spinner.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CanvasTest {
	/**
	 * STAGE is the fill the game's stage paints, and BOX is the colour M gives its dialogs.
	 */
	static final int STAGE = 0x1e5a8c, BOX = 0x203850;

	@Test
	public void a_dialogOverTheWashTakesKeysUntilFireAndThenTheScreenIsDrawnWhole() {
		M m = Phone.start(240, 400);
		GameView view = m.canvas;
		Phone.waitFor(view::hasOverlay, "the task list is up");
		Phone.sleep(100);
		assertEquals(BOX, Phone.picture(view, 120, 60));
		// One pixel in three of the wash is black, the others are the screen under it.
		int black = 0;
		for (int x = 0; x < 3; x++) {
			int px = Phone.picture(view, 100 + x, 300);
			assertTrue(px == 0 || px == STAGE);
			black += px == 0 ? 1 : 0;
		}
		assertEquals(1, black);

		// A full press and release of up must leave the dialog up, checked after a frame's time;
		// only fire closes it.
		view.keyPressed(-1);
		view.keyReleased(-1);
		Phone.sleep(100);
		assertTrue("up leaves the dialog up", view.hasOverlay());

		view.keyPressed(-5);
		view.keyReleased(-5);
		Phone.waitFor(() -> !view.hasOverlay(), "fire closes the dialog");
		Phone.sleep(100);
		for (int x = 0; x < 3; x++) {
			assertEquals(STAGE, Phone.picture(view, 100 + x, 300));
		}
	}

	@Test
	public void b_spinnerTurnsOnlyAfterHalfASecondUntilTheNextScreen() throws Exception {
		M m = Phone.start(240, 400);
		GameView view = m.canvas;
		GameScreen stage = view.currentScreen;

		view.beginLoading();
		Phone.sleep(300);
		// The spinner point (123, 372) shows the stage until half a second has passed, then dots
		// whose colour changes within 400 ms.
		assertEquals("no spinner before 500 ms", STAGE, Phone.picture(view, 123, 372));
		Phone.sleep(400);
		int first = Phone.picture(view, 123, 372);
		assertTrue(first != STAGE);
		boolean turned = false;
		for (int i = 0; i < 40 && !turned; i++) {
			Phone.sleep(10);
			turned = Phone.picture(view, 123, 372) != first;
		}
		assertTrue("the dots change colour", turned);

		view.setScreen(stage);
		Phone.sleep(100);
		assertEquals(STAGE, Phone.picture(view, 123, 372));
		assertFalse(view.hasOverlay());

		// Runs on its own thread with a 2-second join, so a call that never returns fails the
		// assertion instead of hanging the run.
		Thread clearing = new Thread(() -> view.setOverlay(null));
		clearing.start();
		clearing.join(2000);
		assertFalse("clearing with no overlay up returns", clearing.isAlive());
	}
}
