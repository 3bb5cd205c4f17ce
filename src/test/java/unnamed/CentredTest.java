/*
 * On a 360x640 canvas the 240x400 picture sits 60 px in and 120 px down, so buffer point (x, y) is
 * screen point (x + 60, y + 120). The border around it stays black, also after a pause, and taps
 * land on the picture.
 */
package unnamed;

import org.junit.Test;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;

public class CentredTest {
	@Test
	public void pictureIsCentredAndTapsLandOnIt() throws Exception {
		M m = Phone.start(360, 640);
		GameView view = m.canvas;
		Phone.waitFor(view::hasOverlay, "the task list is up");
		Phone.sleep(100);
		assertEquals(CanvasTest.BOX, Phone.screen(view, 60 + 120, 120 + 60));
		assertEquals(0, Phone.screen(view, 30, 300));
		Phone.pause(m);
		Phone.resume(m);
		Phone.waitFor(() -> Phone.screen(view, 30, 300) == 0, "the border is black again after the pause");

		Phone.tap(view, 60 + 120, 120 + 300);
		MascotScreen mascot = Phone.mascotAtRest(m);
		Phone.tap(view, 60 + 212, 120 + 214);
		assertEquals("the tap on the arrow turns the page", 1, mascot.page);
	}
}
