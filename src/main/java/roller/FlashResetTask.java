/*
 * Ends the result display: clears showingResult on the canvas, then repaints it.
 */
package roller;

import java.util.TimerTask;

final class FlashResetTask extends TimerTask {
	private final DiceCanvas canvas;

	FlashResetTask(DiceCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.showingResult = false;
		canvas.repaint();
	}
	
}
