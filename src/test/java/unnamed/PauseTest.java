package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest {
	static final int PAUSE_VIEW = 0x102030;

	@Test
	public void pauseViewStaysUntilAKeyAndThenTheGameIsDrawnAsItWas() throws Exception {
		M m = Phone.start(240, 400);
		GameView view = m.canvas;
		Phone.waitFor(view::hasOverlay, "the task list is up");

		MIDletBridge.getMIDletAccess(m).pauseApp();
		Phone.waitFor(() -> {
			try {
				return Phone.screen(view, 5, 5) == PAUSE_VIEW;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}, "the pause view is drawn");
		MIDletBridge.getMIDletAccess(m).startApp();
		Phone.sleep(200);
		assertEquals("the pause view stays once the MIDlet is back", PAUSE_VIEW, Phone.screen(view, 5, 5));

		view.keyPressed(-5);
		view.keyReleased(-5);
		Phone.waitFor(() -> {
			try {
				return Phone.screen(view, 120, 60) == CanvasTest.BOX;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}, "the dialog is drawn again");
		assertTrue("the key that resumed does not close the dialog", view.hasOverlay());
		int black = 0;
		for (int x = 100; x < 103; x++) {
			black += Phone.screen(view, x, 300) == 0 ? 1 : 0;
		}
		assertEquals("the wash is drawn again", 1, black);
	}
}
