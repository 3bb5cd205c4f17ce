/*
 * Plays the start of the level by taps and reads its state and pixels. The first test follows the
 * mascot in, through its pages and out until the summary comes; the second samples the summary's
 * marks and stars for two seconds.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start of the level after the task list: the mascot's script 0, then the summary dialog.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MascotTest {
	@Test
	public void a_mascotSlidesInTalksPageByPageAndSlidesOutWhenClosed() {
		M m = Phone.start(240, 400);
		GameView view = m.canvas;
		Phone.waitFor(view::hasOverlay, "the task list is up");
		Phone.tap(view, 120, 300);
		Phone.waitFor(() -> !view.hasOverlay(), "a tap closes the task list");

		// Sliding in, it moves left only, and stops at rest.
		int last = 240, steps = 0;
		long end = System.currentTimeMillis() + 3000;
		MascotScreen mascot = null;
		// posX is read until it reaches 0 or 3 seconds pass. It may never grow, and steps counts
		// the reads where it fell, so a mascot that jumped straight to rest would fail.
		while ((mascot == null || mascot.posX != 0) && System.currentTimeMillis() < end) {
			mascot = Phone.mascot(m);
			if (mascot != null) {
				assertTrue(mascot.posX <= last);
				steps += mascot.posX < last ? 1 : 0;
				last = mascot.posX;
			}
			Phone.sleep(5);
		}
		assertEquals(0, mascot.posX);
		assertTrue("it slides over several frames", steps > 5);

		// (212, 214) is where the arrow is taken to stand and (20, 100) a spot off it. Four turns
		// take the mascot from page 0 to page 4, and the next tap there hits the close on the last
		// page.
		for (int page = 1; page < 5; page++) {
			Phone.tap(view, 20, 100);
			assertEquals("a tap off the arrow turns no page", page - 1, mascot.page);
			Phone.tap(view, 212, 214);
			assertEquals(page, mascot.page);
		}
		assertTrue(!mascot.isFinished());
		Phone.tap(view, 212, 214);
		// After 300 ms of sliding out, posX has left 0, and the summary comes only once the mascot
		// is finished.
		Phone.sleep(300);
		assertTrue("it slides out", mascot.posX > 0);
		Phone.waitFor(view::hasOverlay, "the summary comes once the mascot has gone");
		assertTrue(mascot.isFinished());
	}

	@Test
	public void b_marksAppearOneByOneAndStarsFillToTheTasksDoneThenBothStop() {
		M m = Phone.start(240, 400);
		GameView view = m.canvas;
		Phone.waitFor(view::hasOverlay, "the summary is up");
		int marks = 0, stars = 0;
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			int nowMarks = count(view, 10, 0x30b040, 0xb03030);
			int nowStars = 0;
			for (int k = 0; k < 5; k++) {
				nowStars += column(view, 30 + 45 * k, 0xf0c020) > 0 ? 1 : 0;
			}
			// Each 20 ms sample may add at most one mark and one star to the last one, so items
			// that appeared together would fail.
			assertTrue("one mark at a time", nowMarks == marks || nowMarks == marks + 1);
			assertTrue("one star at a time", nowStars == stars || nowStars == stars + 1);
			marks = nowMarks;
			stars = nowStars;
			Phone.sleep(20);
		}
		assertEquals("a mark for each task", HintTexts.texts.length, marks);
		// M counts the checked tasks, and two of the three are checked. So two stars fill, and the
		// done column holds two 20-pixel marks, 40 green pixels.
		assertEquals("a star for each task done", 2, stars);
		assertEquals("done tasks have the done mark", 2 * 20, column(view, 10, 0x30b040));
	}

	/** How many pixels of column x, over the dialog, are of the colour. */
	private static int column(GameView view, int x, int rgb) {
		int n = 0;
		for (int y = 40; y < 300; y++) {
			n += Phone.picture(view, x, y) == rgb ? 1 : 0;
		}
		return n;
	}

	/** How many 20 px marks of either colour stand in column x. */
	private static int count(GameView view, int x, int done, int notDone) {
		return (column(view, x, done) + column(view, x, notDone)) / 20;
	}
}
