/*
 * Draws percentage bar charts into a rectangle through a Graphics that setGraphics must supply
 * before any drawing call. setBarCount must run before drawBar, drawGrid or plotWidth, because it
 * fixes the bar width they all use. Values are percentages scaled so that 100 fills the height
 * from top to bottom.
 */
package dice;

import javax.microedition.lcdui.Graphics;

public final class BarChart {
	public int left, top;
	private int right;
	public int bottom;
	private Graphics g;
	private int barCount;
	private int barWidth;

	public final void setGraphics(Graphics g) {
		this.g = g;
	}
	
	public BarChart(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final void setBarCount(int barCount) {
		this.barCount = barCount;
		// Each bar gets an equal share of the width less 2 pixels, and bars sit side by side with
		// no gap; a width of 240 and 6 bars gives 38-pixel bars. A bar count of zero would divide
		// by zero.
		barWidth = (right - left) / barCount - 2;
	}
	
	public final void drawBar(int n, int height, String label) {
		int h = heightFor(height);
		g.setColor(CellGrid.colorFor(height));
		int x = left + 2 + barWidth * n;
		int y = bottom - h;
		g.fillRect(x, y, barWidth, h);
		
		int anchor = Graphics.BOTTOM;
		// A tall bar carries its label inside its top in black, so the label stays on screen; a
		// shorter bar carries its label just above it, in the bar colour.
		if ( height > 50) {
			anchor = Graphics.TOP;
			g.setColor(0);
		}
		g.drawString(label, x + (barWidth-g.getFont().stringWidth(label)) / 2, y, Graphics.LEFT | anchor);
	}

	private int heightFor(int value) {
		// Scales a percentage to pixels, e.g. 50 on an 80-pixel-high chart gives 40.
		return value * (bottom - top) / 100;
	}
	
	public final void drawGrid() {
		int width = plotWidth(), height = bottom - top;
		g.setColor(0x808080);
		g.drawRect(left + 2, top, width, height);
		g.drawLine(left + 2, top + height / 4, left + width, top + height / 4);
		g.drawLine(left + 2, top + height / 2, left + width, top + height / 2);
		g.drawLine(left + 2, bottom - height / 4, left + width, bottom - height / 4);
	}
	
	public final int plotWidth() {
		return barCount * barWidth;
	}

	public final void drawMarker(int height, int color) {
		// The level is measured down from y 0, so a caller passes 100 minus a percentage to reach
		// the top of a bar of that percentage when top is 0.
		int y = heightFor(height);
		g.setColor(color);
		int width = plotWidth();
		g.drawLine(left + 2, y, left + width, y);
		g.drawLine(left + 2, y + 1, left + width, y + 1);
	}
	
	public final void fillLevel(int height, int color) {
		int y = heightFor(height);
		g.setColor(color);
		int width = plotWidth();
		// Shades from the very top of the drawing area down to the same level that drawMarker
		// uses.
		g.fillRect(left+2, 0, width, y);
	}
}
