/*
 * Holds the AV and DV digits, the cursor, the grid offsets and the last roll that DiceCanvas uses.
 */
package roller;

public final class DiceState {
	int[] avValues = { 0, 3 }, dvValues = { 1, 2 };
	/**
	 * inputGrid shares the AV and DV arrays, so editing through it changes them too.
	 */
	int[][] inputGrid = { avValues, dvValues };
	int selectedRow = 0, selectedCol = 1;
	boolean highlightMatches = true;
	int[] columnOffsets = { 0, 4 };
	int[] rowOffsets = { 0, 1, 2 };
	int[] lastRoll;
}
