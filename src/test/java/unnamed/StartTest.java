/*
 * Records each distinct loadState while polling every millisecond for up to ten seconds, then
 * checks the game passes through 1 and 2 to 0 and sets its first screen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.ctsms.diament2.M;

import static org.junit.Assert.assertEquals;

public class StartTest {
	@Test
	public void getsThroughBothLoadingStatesToTheFirstScreen() {
		M m = Phone.start(240, 400);
		List<Integer> states = new ArrayList<>();
		states.add(m.loadState);
		long end = System.currentTimeMillis() + 10000;
		while (m.loadState != 0 && System.currentTimeMillis() < end) {
			if (states.get(states.size() - 1) != m.loadState) {
				states.add(m.loadState);
			}
			Phone.sleep(1);
		}
		states.add(m.loadState);
		assertEquals("[1, 2, 0]", states.toString());
		Phone.waitFor(() -> m.canvas.currentScreen != null, "the first screen is set");
	}
}
