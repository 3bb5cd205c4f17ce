/*
 * Runs the game on a wide 400x240 canvas and checks that the picture is drawn turned, that taps
 * map back through the same turn, and that a 240x400 size turns it back.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;

public class RotatedTest {
	@Test
	public void pictureIsTurnedOnAWideScreenAndTapsLandOnTheSamePoint() {
		M m = Phone.start(400, 240);
		GameView view = m.canvas;
		Phone.waitFor(view::hasOverlay, "the task list is up");
		Phone.sleep(100);
		assertEquals(Sprite.TRANS_ROT270, view.rotation);
		// The picture's point (x, y) stands at (y, 240 - x) of the canvas.
		assertEquals(CanvasTest.BOX, Phone.screen(view, 60, 240 - 120));

		Phone.tap(view, 300, 120);
		MascotScreen mascot = Phone.mascotAtRest(m);
		// Canvas point (214, 28) is the picture's (212, 214), the arrow that turns the mascot's
		// page.
		Phone.tap(view, 214, 240 - 212);
		assertEquals("the tap on the arrow turns the page", 1, mascot.page);

		view.sizeChanged(240, 400);
		Phone.waitFor(() -> view.rotation == 0, "the swapped size turns the picture back");
	}
}
