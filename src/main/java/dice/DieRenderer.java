/*
 * Draws dice faces and text at offsets inside a region whose corner is left and top, through a
 * Graphics supplied by setGraphics before drawing. getWidth and getHeight report the region size,
 * so callers can size dice to fit.
 */
package dice;

import javax.microedition.lcdui.Graphics;

public final class DieRenderer {
	private int left, top, right, bottom;
	private Graphics g;

	public final void setGraphics(Graphics g) {
		this.g = g;
	}
	
	public DieRenderer(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final int getWidth() {
		return right - left;
	}
	
	public final int getHeight() {
		return bottom - top;
	}

	public final void drawDie(int value, int x, int y, int size, int options, int color) {
		int x1 = this.left + x, y1 = this.top + y;
		// Fills the face black, then outlines it in the given colour.
		g.setColor(0);
		g.fillRect(x1, y1, size, size);
		g.setColor(color);
		g.drawRect(x1, y1, size, size);
		
		// Pips are a quarter of the face wide and inset by a tenth; size 22 gives 5-pixel pips 2
		// pixels in from the edges.
		int pad = size / 10, dot = size / 4;
		// Seven pip places are chosen by value: one diagonal of corners above 1, the other
		// diagonal above 3, the centre for odd values and the side middles for 6, which gives the
		// usual faces 1 to 6.
		if (value > 1)
			drawPip(x1 + pad, y1 + pad, dot);
		if (value > 3)
			drawPip(x1 + size - dot - pad, y1 + pad, dot);
		if (value == 6)
			drawPip(x1 + pad, y1 + (size - dot) / 2, dot);
		if (value % 2 == 1)
			drawPip(x1 + (size - dot) / 2, y1 + (size - dot) / 2, dot);
		if (value == 6)
			drawPip(x1 + size - dot - pad, y1 + (size - dot) / 2, dot);
		if (value > 3)
			drawPip(x1 + pad, y1 + size - dot - pad, dot);
		if (value > 1)
			drawPip(x1 + size - dot - pad, y1 + size - dot - pad, dot);
	}

	private void drawPip(int x, int y, int size) {
		// a round rect with full arcs draws a disc
		g.fillRoundRect(x, y, size, size, size, size);
	}

	public final void drawLabel(String label, int dx, int dy, int anchor) {
		// Uses whatever font and colour are currently set on the Graphics.
		g.drawString(label, this.left + dx, this.top + dy, anchor);
	}
}
