/*
 * Pauses the game through the phone and checks that it holds and comes back: during loading, soon
 * after the start, and with a key pressed into the game before the pause and released after it.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
	@Test
	public void a_pauseWhileLoadingHoldsTheGameUntilThePauseViewIsLeft() throws Exception {
		M m = Phone.start(240, 400);
		Phone.pause(m);
		// The game's thread waits in idle from the pause until resumeWanted is set. So after two
		// seconds the task list has not come, and the pause view fills the canvas.
		Phone.sleep(2000);
		assertFalse("the game does not go on while paused", m.canvas.hasOverlay());
		assertEquals(Phone.PAUSE_VIEW, Phone.screen(m.canvas, 5, 5));
		Phone.resume(m);
		Phone.waitFor(m.canvas::hasOverlay, "the game goes on to the task list");
	}

	@Test
	public void b_pauseViewStaysUntilAKeyAndThenTheGameIsDrawnAsItWas() throws Exception {
		M m = Phone.start(240, 400);
		Phone.sleep(100);
		Phone.pause(m);
		Phone.resume(m);
		Phone.waitFor(() -> Phone.screen(m.canvas, 120, 60) == CanvasTest.BOX, "the dialog is drawn again");
		assertTrue("the key that resumed does not close the dialog", m.canvas.hasOverlay());
		int black = 0;
		for (int x = 100; x < 103; x++) {
			black += Phone.screen(m.canvas, x, 300) == 0 ? 1 : 0;
		}
		assertEquals("the wash is drawn again", 1, black);
	}

	@Test
	public void c_aKeyHeldThroughAPauseStopsNoFrames() throws Exception {
		M m = Phone.start(240, 400);
		m.canvas.keyPressed(-1);
		Phone.pause(m);
		Phone.sleep(1000);
		Phone.resume(m);
		// The press went to the game and the release comes after the resume; the frames must still
		// go on, so the dialog is drawn again.
		m.canvas.keyReleased(-1);
		Phone.waitFor(() -> Phone.screen(m.canvas, 120, 60) == CanvasTest.BOX, "the dialog is drawn again");
	}
}
