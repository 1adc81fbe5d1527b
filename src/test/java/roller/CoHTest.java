/*
 * Drives the CoH MIDlet through a headless MicroEmulator and checks its dice canvas, dice
 * statistics and help screen. start boots the emulator once and keeps the MIDlet and its first
 * DiceCanvas in static fields that every test shares. await polls the display until the screen
 * changes, and field opens private fields by reflection. Before each test, freshState swaps a new
 * DiceState into the canvas and clears showingResult, so key presses in one test can't carry into
 * the next. Tests press keys on the canvas directly and then read the state object back.
 */
package roller;

import static org.junit.Assert.*;

import app.menu.BaseMidlet;
import dice.CellGrid;
import dice.DiceDistribution;
import dice.HelpForm;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each job of the MIDlet as MicroEmulator starts it. One MIDlet runs per test JVM, and each test
 * starts from a fresh DiceState.
 */
public class CoHTest {
	/**
	 * Static so the single emulator session outlives the per-test instances JUnit creates.
	 */
	static CoH midlet;
	static DiceCanvas canvas;
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own DiceState here.
	 */
	DiceState state = new DiceState();

	/**
	 * Only the first call boots the emulator; later calls return the cached MIDlet.
	 */
	static CoH start() throws Exception {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			// The system class loader loads roller.CoH, so the MIDlet's class is the same CoH
			// class the cast below uses.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "roller.CoH" });
			midlet = (CoH) MIDletBridge.getCurrentMIDlet();
			// Passing null waits until any screen is current, which is the canvas the MIDlet shows
			// first.
			canvas = (DiceCanvas) await(null);
		}
		return midlet;
	}

	/** The display switches a moment after setCurrent: waits up to 5 seconds for a screen other than old. */
	static Displayable await(Displayable old) throws InterruptedException {
		// 500 sleeps of 10 ms make the 5 seconds; on timeout the old screen comes back, so the
		// caller's cast or assertSame fails instead of hanging.
		for (int n = 0; n < 500 && Display.getDisplay(midlet).getCurrent() == old; n++)
			Thread.sleep(10);
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * getDeclaredField finds only fields declared on that exact class, so callers name the
	 * declaring class, such as BaseMidlet for the commands.
	 */
	static Field field(Class type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Before
	public void freshState() throws Exception {
		start();
		field(DiceCanvas.class, "state").set(canvas, state);
		canvas.showingResult = false;
	}

	@Test
	public void startShowsTheDiceCanvas() throws Exception {
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertTrue(Display.getDisplay(midlet).getCurrent() instanceof DiceCanvas);
	}

	@Test
	public void oddsTableShowsTheChanceOfTheNeededSum() throws Exception {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		// paint on the event thread, as the emulator's own repaints share the canvas' renderers
		FutureTask paint = new FutureTask(() -> canvas.paint(image.getGraphics()), null);
		Display.getDisplay(midlet).callSerially(paint);
		paint.get(5, TimeUnit.SECONDS);
		int cellWidth = field(DiceCanvas.class, "cellWidth").getInt(canvas);
		int cellHeight = field(DiceCanvas.class, "cellHeight").getInt(canvas);
		int[] pixel = new int[1];
		// left of the right-aligned "9+" and "28%" in the cell for AV 03, DV 12 and no offsets
		image.getRGB(pixel, 0, 1, cellWidth + 2, cellHeight + cellHeight / 2, 1, 1);
		// getRGB returns ARGB, so the mask drops the alpha byte before comparing with the cell
		// colour.
		assertEquals(CellGrid.colorFor(28), pixel[0] & 0xFFFFFF);

		DiceDistribution stats = new DiceDistribution(2, 6);
		// Percent chance that two six-sided dice total at least sum, rounded: sum 9 is 10 of 36
		// outcomes, 27.8, so 28.
		int[] expected = { 100, 100, 97, 92, 83, 72, 58, 42, 28, 17, 8, 3, 0 };
		for (int sum = 1; sum <= 13; sum++)
			assertEquals("sum " + sum, expected[sum - 1], stats.weightOf(sum));
		// Out-of-range sums are clamped to 2..13 in both directions.
		assertEquals(2, stats.clampSum(-7));
		assertEquals(13, stats.clampSum(20));
	}

	@Test
	public void selectAndDigitKeysEditAvAndDv() {
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		// DV 12 has a tens digit, so the cursor starts on it
		assertEquals(1, state.selectedRow);
		assertEquals(0, state.selectedCol);
		assertFalse(state.highlightMatches);
		// A digit key writes into the selected column and then moves the cursor right.
		canvas.keyPressed(Canvas.KEY_NUM4);
		assertArrayEquals(new int[] { 4, 2 }, state.dvValues);
		assertEquals(1, state.selectedCol);
		canvas.keyPressed(Canvas.KEY_NUM7);
		assertArrayEquals(new int[] { 4, 7 }, state.dvValues);
		// past the units digit the cursor wraps to the tens digit, as it is nonzero
		assertEquals(0, state.selectedCol);

		// A second FIRE moves editing from the DV row to the AV row.
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		// AV 03 has no tens digit, so the cursor starts on the units
		assertEquals(0, state.selectedRow);
		assertEquals(1, state.selectedCol);
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		assertEquals(1, state.selectedCol);
		canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
		assertEquals(0, state.selectedCol);
		canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
		assertEquals(1, state.selectedCol);
	}

	@Test
	public void upAndDownStepTheValueWithin99AndMinus9() {
		// Without editing, UP adds one to AV, taking 03 to 04.
		canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
		assertArrayEquals(new int[] { 0, 4 }, state.avValues);
		assertFalse(state.highlightMatches);
		// Twenty steps down from 4 would reach -16, but the value stops at -9.
		for (int n = 0; n < 20; n++)
			canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		assertArrayEquals(new int[] { 0, -9 }, state.avValues);
		state.avValues[0] = 9;
		state.avValues[1] = 8;
		// 98 goes to 99, and the second UP leaves it at the 99 limit.
		canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
		canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
		assertArrayEquals(new int[] { 9, 9 }, state.avValues);
	}

	@Test
	public void poundAndStarRollOnceUntilTheResultEnds() throws Exception {
		DiceDistribution stats = (DiceDistribution) field(DiceCanvas.class, "stats").get(canvas);
		int rolls = stats.getRollCount();
		// Cleared so the later assert shows that the roll itself sets it.
		state.highlightMatches = false;
		canvas.keyPressed(Canvas.KEY_POUND);
		int[] roll = state.lastRoll;
		assertTrue(1 <= roll[0] && roll[0] <= 6 && 1 <= roll[1] && roll[1] <= 6);
		assertEquals(rolls + 1, stats.getRollCount());
		assertTrue(canvas.showingResult);
		assertTrue(state.highlightMatches);

		// A second roll key while the result is showing is ignored: no new roll array, no extra
		// count.
		canvas.keyPressed(Canvas.KEY_POUND);
		assertSame(roll, state.lastRoll);
		assertEquals(rolls + 1, stats.getRollCount());

		// Running the reset task directly ends the result display at once.
		new FlashResetTask(canvas).run();
		assertFalse(canvas.showingResult);
		canvas.keyPressed(Canvas.KEY_STAR);
		assertNotSame(roll, state.lastRoll);
		assertEquals(rolls + 2, stats.getRollCount());
	}

	@Test
	public void percentOfIsRelativeToTheMostFrequentSum() {
		DiceDistribution stats = new DiceDistribution(2, 6);
		int[] counts = new int[13];
		int max = 0;
		for (int n = 0; n < 60; n++) {
			int[] roll = stats.roll();
			// Counts are indexed by sum 2..12, and max tracks the highest count seen.
			max = Math.max(max, ++counts[roll[0] + roll[1]]);
		}
		for (int sum = 2; sum <= 12; sum++)
			assertEquals("sum " + sum, 100 * counts[sum] / max, stats.percentOf(sum));
		// 13 is never rolled, so its share is 0.
		assertEquals(0, stats.percentOf(13));
	}

	@Test
	public void helpShowsTheHelpTextAndBackReturns() throws Exception {
		// The command is a static field, hence get(null).
		midlet.commandAction((Command) field(BaseMidlet.class, "helpCommand").get(null), canvas);
		Form help = (Form) await(canvas);
		assertEquals(midlet.getHelpText(), ((StringItem) help.get(0)).getText());
		((HelpForm) help).commandAction(new Command("Back", Command.BACK, 0), help);
		assertSame(canvas, await(help));
	}
}
