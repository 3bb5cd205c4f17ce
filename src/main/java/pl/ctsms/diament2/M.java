package pl.ctsms.diament2;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameApp;
import unnamed.GameScreen;
import unnamed.GameView;
import unnamed.GraphicsHost;
import unnamed.HintTexts;
import unnamed.HostView;
import unnamed.Layouts;
import unnamed.MascotHintsPanel;
import unnamed.MascotScreen;
import unnamed.Sprite;
import unnamed.SpriteListener;
import unnamed.StarRatingBar;

/**
 * The MIDlet. Its first startApp makes the canvas and the pause view and starts the game's own
 * thread, which loads the images and then plays the start of the first level: the task list, the
 * mascot's first script, and the stars for the tasks done over the checked task list. Only this
 * thread makes the calls that wait for the render thread; the phone's callbacks and the input
 * handlers leave it flags.
 */
public final class M extends GameApp implements Runnable, SpriteListener {
	/**
	 * The loading bar in drawLoading fills by how many of these names are loaded over their count,
	 * so each name is one step of the bar.
	 */
	private static final String[] IMAGES = {"mascot", "mascotEye", "mascotOpen", "daR", "x", "stars", "checkMark"};
	private static final Random rnd = new Random();
	/**
	 * Smoothstep from 0 to 1024 over 101 steps: 512 in the middle.
	 */
	public static final int[] easeTable = new int[101];

	static {
		for (int i = 0; i < easeTable.length; i++) {
			// Worked numbers: i = 25 gives 160, i = 50 gives 512 and i = 100 gives 1024. The table
			// rises only, and is flat at both ends.
			easeTable[i] = (int) (1024L * i * i * (300 - 2 * i) / 1000000);
		}
	}

	public Font font;
	private volatile boolean pauseWanted;
	private volatile int loaded;
	private volatile MascotScreen mascot;

	public static int random(int n) {
		return rnd.nextInt(n);
	}

	/**
	 * As the sentences read it: 150000 is "2:30 min.".
	 */
	public static String formatDuration(int millis) {
		int s = millis / 1000;
		// Seconds under ten get a leading zero: 65000 gives "1:05 min." and 150000 gives "2:30
		// min.".
		return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60 + " min.";
	}

	protected void startApp() {
		// Only the first startApp builds the view and starts the thread. Later calls, after a
		// pause, only clear canvas.paused.
		if (canvas == null) {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			graphicsHost = new GraphicsHost(this);
			canvas = new GameView(this);
			canvas.display.setCurrent(canvas);
			new Thread(this).start();
		}
		canvas.paused = false;
	}

	protected void pauseApp() {
		canvas.paused = true;
		// The phone's callback only leaves flags. The game thread acts on pauseWanted in idle,
		// where it is allowed to wait.
		pauseWanted = true;
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void drawLoading(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 400);
		g.setColor(0xffffff);
		g.drawString("Loading", 120, 180, Graphics.HCENTER | Graphics.BASELINE);
		g.drawRect(40, 195, 160, 10);
		// With 3 of the 7 images loaded, the bar is 160 * 3 / 7 = 68 pixels wide.
		g.fillRect(40, 195, 160 * loaded / IMAGES.length, 10);
	}

	public void spriteClosed(Sprite sprite) {
		((MascotScreen) sprite).startExit();
	}

	public void run() {
		// The text spinner turns while the canvas comes up, one whole turn at the least; then the
		// images load one a step, so that the loading is seen to move.
		while (spinnerPos < 4 || !canvas.isShown()) {
			idle(100);
			spinnerPos++;
		}
		// From here the render loop calls drawLoading instead of the text spinner.
		loadState = 2;
		while (loaded < IMAGES.length) {
			loadImage(IMAGES[loaded]);
			loaded++;
			idle(100);
		}
		// 0 hands the drawing to the overlay or the screen.
		loadState = 0;
		canvas.beginLoading();

		GameScreen stage = new GameScreen(canvas, 240, 400) {
			public boolean advance() {
				graphics.setColor(0x1e5a8c);
				graphics.fillRect(0, 0, width, height);
				// mascot is read once into a local, because the game thread may set it to null
				// between the test and the paint.
				MascotScreen m = mascot;
				if (m != null) {
					m.paint(now, graphics);
				}
				return true;
			}

			public void onEventAt(int type, int x, int y) {
				MascotScreen m = mascot;
				if (m != null) {
					m.onEventAt(type, x, y);
				}
			}
		};
		Layouts tasks = dialog("Tasks", new GameScreen[]{new MascotHintsPanel(canvas, this, false)});
		canvas.setScreen(stage);
		// The dialog washes what the canvas last drew, so the stage is drawn once first.
		while (!stage.active) {
			idle(30);
		}
		canvas.setOverlay(tasks);
		close(tasks);

		// Script 0 is the mascot's first script. The loop below waits until it has been closed and
		// has left.
		mascot = new MascotScreen(canvas, 0, 240, 400, 240, new Integer(0), this);
		while (!mascot.isFinished()) {
			idle(30);
		}
		MascotScreen gone = mascot;
		// mascot is cleared before its images are released, so a later frame of the stage no
		// longer reaches it.
		mascot = null;

		int done = 0;
		// Each true flag is one star: with checked as given, that is 2.
		for (int i = 0; i < HintTexts.checked.length; i++) {
			if (HintTexts.checked[i]) {
				done++;
			}
		}
		Layouts summary = dialog("Level complete", new GameScreen[]{
			new StarRatingBar(canvas, Layouts.defaultLayout(), done), new MascotHintsPanel(canvas, this, true)});
		// The overlay is applied between two frames, so the stage draws the mascot no more.
		canvas.setOverlay(summary);
		gone.release();
		close(summary);
		// The thread never returns, so idle goes on serving pause requests after the last dialog.
		while (true) {
			idle(100);
		}
	}

	private Layouts dialog(String title, GameScreen[] panels) {
		// The dialog is placed at x 0, y 40 and is 240 pixels wide, the whole width of the buffer.
		return Layouts.create(title, 0, 40, Layouts.defaultLayout(), panels, "Fire or tap to go on", 0x203850);
	}

	/**
	 * Waits until the user closes the dialog, then takes it away.
	 */
	private void close(Layouts dialog) {
		while (!dialog.closed) {
			idle(30);
		}
		canvas.setOverlay(null);
	}

	/**
	 * Sleeps. When the phone has asked for a pause, the game is paused first, and the thread holds
	 * until the pause view is left, then resumes the game.
	 */
	private void idle(long millis) {
		// pauseWanted is read once, so the pause and the resume in this call always come as a
		// pair.
		boolean pausing = pauseWanted;
		if (pausing) {
			freezeTime();
			// While this is true, the pause view takes over the whole canvas.
			graphicsHost.active = true;
			canvas.pauseGame();
		}
		do {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException ex) {
			}
		} while (pausing && !HostView.resumeWanted);
		if (pausing) {
			// resumeWanted is cleared before the game resumes, so the next pause waits for a fresh
			// press and release.
			HostView.resumeWanted = false;
			pauseWanted = false;
			canvas.resumeGame();
			graphicsHost.active = false;
			// Time is thawed last, so the frozen span covers the whole pause.
			thawTime();
		}
	}
}
