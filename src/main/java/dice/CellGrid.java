/*
 * Draws into a grid of equal cells through a Graphics set by setGraphics before each paint. Cells
 * are addressed by column and row from the origin. Text calls anchor at the bottom-right corner of
 * the given cell, so a TOP anchor puts text in the cell below, and column or row -1 reaches the
 * left or top edge. colorFor maps a percentage to a red-to-green fill.
 */
package dice;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CellGrid {
	private Graphics g;
	private int cellWidth, cellHeight;

	public CellGrid(int cellWidth, int cellHeight) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	public final void clearArea(int color, int width, int height) {
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}
	
	public final void fillCell(int color, int column, int row) {
		g.setColor(color);
		g.fillRect(column * cellWidth, row * cellHeight, cellWidth, cellHeight);
	}
	
	public final void drawText(String text, int column, int row, Font font, int anchor) {
		g.setFont(font);
		g.drawString(text, (column + 1) * cellWidth, (row + 1) * cellHeight, anchor);
	}
	
	public final void drawGridLines(int columns, int rows) {
		int width = columns * cellWidth, height = rows * cellHeight;
		// The loop runs up to the width inclusive, so columns + 1 vertical lines close both outer
		// edges.
		for (int n = 0; n <= width; n += cellWidth)
			g.drawLine(n, 0, n, height);
		for (int n = 0; n <= height; n += cellHeight)
			g.drawLine(0, n, width, n);
	}
	
	public final void drawNumber(int[] ds, int column, int row, Font font, int anchor) {
		// Digits are joined as tens and units, so a zero tens digit vanishes: {0, 3} prints "3"
		// and {0, -5} prints "-5".
		String s = String.valueOf(10 * ds[0] + ds[1]);
		drawText(s, column, row, font, anchor);
	}

	/**
	 * Draws digit n placed where it stands in the right-aligned number.
	 */
	public final void drawDigits(int[] ds, int n, int column, int row, Font font, int anchor) {
		String s = String.valueOf(ds[n]);
		StringBuffer trailing = new StringBuffer();
		for (int k = n + 1; k < ds.length; k++)
			trailing.append(ds[k]);
		// Shifting left by the width of the digits after n lines digit n up with its place in the
		// whole number; for {1, 2} and n 0, the "1" moves left by the width of "2".
		int width = font.stringWidth(trailing.toString());
		g.setFont(font);
		g.drawString(s, (column + 1) * cellWidth - width, (row + 1) * cellHeight, anchor);
	}

	public final void setGraphics(Graphics g) {
		this.g = g;
	}

	public static int colorFor(final int percent) {
		int color;
		// Below 50, red stays full while green rises: 0 gives red and 25 gives 0xFF7F00. From 50
		// (yellow 0xFFFF00), red falls, so 75 gives 0x80FF00 and 100 gives pure green.
		if (percent < 50)
			color = 0xFF0000 + 0x100 * (2 * percent * 0xFF / 100);
		else
			color = 0xFFFF00 - 0x010000 * (2 * (percent - 50) * 0xFF / 100);
		return color;
	}

	/**
	 * Draws a thick border of the given colour inside the cell.
	 */
	public final void highlightCell(int color, int column, int row) {
		g.setColor(color);
		// Three rectangles inset by 1, 2 and 3 pixels form the 3-pixel border.
		for (int n = 1; n <= 3; n++)
			g.drawRect(column * cellWidth + n, row * cellHeight + n, cellWidth - 2 * n, cellHeight - 2 * n);
	}
}
