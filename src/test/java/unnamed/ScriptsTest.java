/*
 * Builds fresh MascotScreen instances on the shared game canvas and drives them with explicit
 * clock values, so slide timing, tap handling and script text are checked without waiting on real
 * time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that MascotScreen's scripts rest on, on mascots of the running game's canvas.
 */
public class ScriptsTest {
	/**
	 * Phone.start returns the running MIDlet if there is one, so every test class in the JVM
	 * shares one game and its canvas.
	 */
	private final GameView view = Phone.start(240, 400).canvas;
	/**
	 * A throwaway 240x400 image for the mascots to paint into.
	 */
	private final Graphics g = Image.createImage(240, 400).getGraphics();

	/**
	 * The script number goes in boxed, and the last argument is a callback that does nothing, so
	 * these tests see only the mascot's own state.
	 */
	private MascotScreen mascot(int script) {
		return new MascotScreen(view, 0, 240, 400, 240, new Integer(script), s -> {
		});
	}

	@Test
	public void slideFollowsTheEaseTableAndInputWaitsForRest() {
		MascotScreen m = mascot(0);
		m.paint(1000, g);
		// A press during the slide returns true, so it is consumed, yet the page stays 0.
		assertTrue("input is swallowed while it slides", m.handlePress(212, 214));
		assertEquals(0, m.page);
		// 350 ms after the first paint posX is 120; at 701 ms in it is 0, and only then does a tap
		// on the arrow turn the page.
		m.paint(1350, g);
		assertEquals("half its width shows at 350 ms", 120, m.posX);
		m.paint(1701, g);
		assertEquals(0, m.posX);
		assertTrue(m.handlePress(212, 214));
		assertEquals(1, m.page);
		assertEquals("the script number, not the page", 0, m.getMascotType());
	}

	@Test
	public void enabledPagesLetTapsThroughAndAreNotWaiting() {
		MascotScreen m = mascot(9);
		m.paint(0, g);
		// 701 ms after the first paint the slide is over, as in the test above.
		m.paint(701, g);
		assertFalse(m.isWaiting());
		assertFalse("an enabled page leaves a tap off the arrow to the game", m.handlePress(20, 380));
		assertTrue(m.handlePress(212, 214));
		assertTrue(m.isWaiting());
		assertTrue("a waiting page takes every tap", m.handlePress(20, 380));
		assertTrue("no enabled pages: always waiting", mascot(0).isWaiting());
	}

	@Test
	public void scriptsReadLevelsBoostersAndDurations() {
		// Each script's text carries values from the game's data: a points target, a time in m:ss
		// and booster names.
		assertTrue(mascot(1).lines[10].indexOf(" 1500 pts.") > 0);
		assertTrue(mascot(5).lines[1].endsWith("in the next 2:30 min. Can you do it?"));
		assertTrue(mascot(20).lines[0].startsWith("Next new booster is: \"Hourglass\". Use it and you'll earn additional 1:00 min. time."));
		assertTrue(mascot(11).lines[0].indexOf("\"Lucky shot\"") > 0);
		assertTrue(mascot(18).lines[0].indexOf("\"Colour bomb\"") > 0);
		assertTrue(mascot(24).lines[0].indexOf("\"Earthquake\"") > 0);
	}
}
