/*
 * Runs an interactive dice-odds screen. The user edits two two-digit values, AV and DV, held in
 * DiceState. paint turns DV minus AV plus each row and column offset into a needed two-dice sum,
 * then colours its grid cell and rate-chart bar by the percent chance from DiceDistribution. Star
 * or pound rolls, plays a sound and schedules FlashResetTask. After four seconds that task clears
 * showingResult, so paint switches from large dice to the histogram view.
 */
package roller;

import dice.BarChart;
import dice.CellGrid;
import dice.DiceDistribution;
import dice.DieRenderer;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class DiceCanvas extends Canvas {
	private Font largeFont, labelFont;
	private int cellWidth, cellHeight;
	private DiceState state = new DiceState();
	boolean showingResult = false;
	private CellGrid grid;
	private DiceDistribution stats;
	private DieRenderer dieRenderer;
	private BarChart rateChart;
	private int dieSize;
	private Player player;
	private BarChart histChart;
	private Timer timer = new Timer();
	
	public DiceCanvas() {
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// Cells fit a large two-digit value or a "100%" label in width, and a large digit or two
		// label lines in height, since each cell stacks a needed sum above a percent.
		cellWidth = Math.max(largeFont.stringWidth("00"), labelFont.stringWidth("100%"));
		cellHeight = Math.max(largeFont.getHeight(), labelFont.getHeight() << 1);
		grid = new CellGrid(cellWidth, cellHeight);
		// The rate chart sits right of the grid and matches its height, with one bar per row and
		// column offset pair: 3 times 2 gives 6 bars with the defaults.
		rateChart = new BarChart(3 + (1 + state.columnOffsets.length) * cellWidth, 0, getWidth(), (1 + state.rowOffsets.length) * cellHeight);
		rateChart.setBarCount(state.rowOffsets.length * state.columnOffsets.length);
		// The histogram starts below the grid at x 26, clear of the 22-pixel stacked dice drawn at
		// x 2, and has one bar for each sum from 2 to 12.
		histChart = new BarChart(26, (1 + state.rowOffsets.length) * cellHeight + 4, getWidth(), getHeight());
		histChart.setBarCount(11);
		dieRenderer = new DieRenderer(0, (1 + state.rowOffsets.length) * cellHeight, getWidth(), getHeight());
		// Large dice are sized so that two fit side by side in the region below the grid.
		dieSize = Math.min(dieRenderer.getWidth() / 2 - 6, dieRenderer.getHeight() - 4);
		stats = new DiceDistribution(2, 6);
		try {
			// If the sound fails to load, the error is printed and player can stay null;
			// keyPressed checks for null before starting it.
			player = Manager.createPlayer( this.getClass().getResourceAsStream( "/dice.amr"), "audio/amr"); 
			player.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		grid.setGraphics(g);
		int sum = currentSum();
		grid.clearArea(0, getWidth(), getHeight());
		// show input area in reverse color
		grid.fillCell(0xFFFFFF, state.selectedRow, 1 - state.selectedRow);
		g.setColor(0x808080);
		Font xlabelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		grid.drawText("AV", -1, 0, xlabelFont, Graphics.TOP | Graphics.LEFT);
		grid.drawNumber(state.avValues, 0, 1, largeFont, Graphics.BOTTOM | Graphics.RIGHT);
		grid.drawText("DV", 0, -1, xlabelFont, Graphics.TOP | Graphics.LEFT);
		grid.drawNumber(state.dvValues, 1, 0, largeFont, Graphics.BOTTOM | Graphics.RIGHT);
		g.setColor(0xAAAAAA);
		// Row 0 has offset 0 and gets no label. Each other row's labels go in column 0 of grid row
		// row + 1, the same row its cells use.
		for (int row = 1; row < state.rowOffsets.length; row++) {
			grid.drawText("CAP", 0, row, labelFont, Graphics.TOP | Graphics.RIGHT);
			grid.drawText(" +" + state.rowOffsets[row], 0, row + 1, labelFont, Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		for (int col = 1; col < state.columnOffsets.length; col++)
			grid.drawText("+" + state.columnOffsets[col], col + 1, 0, labelFont, Graphics.BOTTOM | Graphics.RIGHT);
		g.setColor(0x0000FF);
		// Redraws only the selected digit in blue over the number, in the same cell the number
		// uses.
		grid.drawDigits(state.inputGrid[state.selectedRow], state.selectedCol, state.selectedRow, 1 - state.selectedRow, largeFont, Graphics.BOTTOM | Graphics.RIGHT);
		for (int col = 0; col < state.columnOffsets.length; col++)
			for (int row = 0; row < state.rowOffsets.length; row++) {
				int column = col + 1, y = row + 1;
				int value = digitsValue(state.dvValues) - digitsValue(state.avValues);
				// The needed sum is DV - AV - row offset + column offset, clamped by clampSum.
				// With the defaults DV 12 and AV 3, row offset 2 and column offset 4 give 9 - 2 +
				// 4 = 11.
				int v = value - state.rowOffsets[row] + state.columnOffsets[col];
				int neededSum = stats.clampSum(v);
				int percent = stats.weightOf(neededSum);
				grid.fillCell(CellGrid.colorFor(percent), column, y);
				// Before any roll sum is -1, so no cell is highlighted.
				if (sum >= neededSum && state.highlightMatches)
					grid.highlightCell(0x0000FF, column, y);
				g.setColor(0x000000);
				// The needed sum sits at the top of the cell (TOP anchor on the row above), and
				// the percent sits at its bottom.
				grid.drawText(neededSum + "+", column, y - 1, labelFont, Graphics.TOP | Graphics.RIGHT);
				grid.drawText(percent + "%", column, y, labelFont, Graphics.BOTTOM | Graphics.RIGHT);
			}
		g.setColor(0x606060);
		grid.drawGridLines(1 + state.columnOffsets.length, 1 + state.rowOffsets.length);
		drawRateChart(g);
		if (state.lastRoll != null) {
			// While showingResult is set, two large dice fill the area below the grid; afterwards,
			// the histogram is drawn with small stacked dice and their total beneath them.
			if (showingResult) {
				dieRenderer.setGraphics(g);
				dieRenderer.drawDie(state.lastRoll[0], 2, 2, dieSize, 0, 0xFFFFFF);
				dieRenderer.drawDie(state.lastRoll[1], 2 + dieSize + 2, 2, dieSize, 0, 0xFFFFFF);
			} else {
				drawHistogram(g);
				dieRenderer.setGraphics(g);
				g.setColor(0xFFFFFF);
				dieRenderer.drawDie(state.lastRoll[0], 2, 2, 22, 0, 0xFFFFFF);
				dieRenderer.drawDie(state.lastRoll[1], 2, 26, 22, 0, 0xFFFFFF);
				String label = String.valueOf(state.lastRoll[0] + state.lastRoll[1]);
				int x = 2 + (22 -largeFont.stringWidth( label))/2;
				g.setColor( 0xFFFFFF);
				g.setFont( largeFont);
				dieRenderer.drawLabel( label, x, 50, Graphics.TOP | Graphics.LEFT);
				g.setFont( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			}
			
			g.setFont(largeFont);
			g.setColor(0xFFFFFF);
			// The roll total goes in the top-left corner cell, and the roll count at that cell's
			// bottom-right.
			g.drawString(String.valueOf(state.lastRoll[0] + state.lastRoll[1]), 1, 1, Graphics.TOP | Graphics.LEFT);
			g.setFont(labelFont);
			g.setColor(0x808080);
			g.drawString(String.valueOf(stats.getRollCount()), cellWidth, cellHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	private void drawRateChart(Graphics g) {
		rateChart.setGraphics(g);
		// The level is 100 minus the roll's percent chance, so the shaded band and the marker end
		// at the top of a bar with that percent; bars reaching into the band are those whose
		// percent is at least the roll's.
		int rollLevel = 100 - stats.weightOf(currentSum());
		// draw last roll in blue
		if (state.lastRoll != null && state.highlightMatches)
			rateChart.fillLevel(rollLevel, 0x8080FF);
		
		for (int row = 0; row < state.rowOffsets.length; row++) {
			for (int col = 0; col < state.columnOffsets.length; col++) {
				int value = digitsValue(state.dvValues) - digitsValue(state.avValues);
				int target = value - state.rowOffsets[row] + state.columnOffsets[col];
				int assignedSum = stats.clampSum(target);
				// Each bar is labelled with its needed sum and has its percent as its height;
				// column 1, row 2 lands at bar 2 + 1 * 3 = 5, the last one.
				int weight = stats.weightOf(assignedSum);
				// Bars are grouped by column, one per row offset.
				rateChart.drawBar(row + col * state.rowOffsets.length, weight, String.valueOf(assignedSum));
			}
		}
		// The grid is drawn after the bars so its lines stay visible over them.
		rateChart.drawGrid();
		// draw last roll
		if (state.lastRoll != null && state.highlightMatches) {
			rateChart.drawMarker(rollLevel, 0xFF);
		}
	}

	private void drawHistogram(Graphics g) {
		histChart.setGraphics(g);
		histChart.drawGrid();
		// This runs only after a roll has been recorded, so percentOf has a nonzero maximum to
		// divide by; bar n - 2 shows sum n, scaled so the commonest sum reaches 100.
		for (int n = 2; n <= 12; n++)
			histChart.drawBar(n - 2, stats.percentOf( n), String.valueOf( n));
		// draw expected triangle line
		g.setColor(0x606060);
		// The reference line runs from the bottom-left up to the chart top at the middle and back
		// down, the shape that two-dice sums tend towards.
		int cx = histChart.left + histChart.plotWidth()/2;
		g.drawLine(histChart.left, histChart.bottom, cx, histChart.top);
		g.drawLine(cx, histChart.top, histChart.left + histChart.plotWidth(), histChart.bottom);
	}

	private int currentSum() {
		// Returns -1 before any roll, which is below every clamped needed sum.
		if (state.lastRoll == null)
			return -1;
		return state.lastRoll[0] + state.lastRoll[1];
	}

	protected final void keyPressed(int code) {
		switch (code) {
		case Canvas.KEY_STAR:
		case Canvas.KEY_POUND:
			// A roll is taken only when no result is showing; presses during the four-second
			// display just repaint.
			if( !showingResult){
				showingResult = true;
				try {
					if ( player != null)
						player.start();
				}catch (Exception e) {
					e.printStackTrace();
				}
				state.lastRoll = stats.roll();
				// The timer task clears showingResult after 4000 ms, switching paint to the
				// histogram view.
				timer.schedule( new FlashResetTask( this), 4000);
				state.highlightMatches = true;
			}
			repaint();
			// Returns early so that the highlight set just above is not cleared at the end of the
			// method.
			return;
	
		case Canvas.KEY_NUM0:
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9:
			// KEY_NUM0 to KEY_NUM9 are consecutive codes, so subtracting KEY_NUM0 yields the digit.
			state.inputGrid[state.selectedRow][state.selectedCol] = code - Canvas.KEY_NUM0;
			// After a digit is entered, the cursor advances to the next digit.
			moveCursor(1);
			break;
	
		default:
			switch (getGameAction(code)) {
			case Canvas.LEFT:
				moveCursor(-1);
				break;
			case Canvas.RIGHT:
				moveCursor(+1);
				break;
			case Canvas.UP:
				adjustDigit(+1);
				break;
			case Canvas.DOWN:
				adjustDigit(-1);
				break;
			case Canvas.FIRE:
				// There are two input rows, so FIRE toggles between AV and DV; the cursor lands on
				// the tens digit only when that digit is nonzero.
				state.selectedRow = ++state.selectedRow % state.inputGrid.length;
				state.selectedCol = state.inputGrid[state.selectedRow][0] > 0 ? 0 : 1;
				break;
			default:
				// Unhandled keys return without clearing the highlight or repainting.
				return;
			}
		}
		// Any edit hides match highlights, which may no longer hold, until the next roll.
		state.highlightMatches = false;
		repaint();
	}

	private void adjustDigit(int amount) {
		// 2-digit integer equivalents
		int value = digitsValue( state.inputGrid[state.selectedRow]) + amount;
		// Accepts -9 to 99 and splits the value with truncating division: 10 - 1 = 9 becomes {0,
		// 9} and 0 - 1 = -1 becomes {0, -1}, while 99 + 1 or -9 - 1 leave the digits unchanged.
		if ( -9 <= value && value <= 99) {
			state.inputGrid[state.selectedRow][0] = value / 10;
			state.inputGrid[state.selectedRow][1] = value - 10 * state.inputGrid[state.selectedRow][0];
		}
	}

	private static int digitsValue(int[] ds) {
		return 10 * ds[0] + ds[1];
	}

	/**
	 * Moves the input cursor left or right by amount within the selected row, wrapping around at either end.
	 */
	private void moveCursor(int amount) {
		state.selectedCol += amount;
		// Moving past the last digit jumps back to the tens digit, or stays on the units digit
		// when tens is 0.
		if (state.selectedCol >= state.inputGrid[state.selectedRow].length)
			if (state.inputGrid[state.selectedRow][0] > 0) // 0 is a sentinel for no tens digit
				state.selectedCol = 0;
			else
				state.selectedCol = 1;
		// wrap around to the last digit
		else if (state.selectedCol < 0)
			state.selectedCol = state.inputGrid[state.selectedRow].length - 1;
	}
	
}
