/*
 * Starts the MIDlet by showing a new DiceCanvas on each startApp call, and supplies help text that
 * describes the canvas keys: digit editing, switching between AV and DV, and rolling.
 */
package roller;

import app.menu.BaseMidlet;

public class CoH extends BaseMidlet {
	protected void startApp() {
		this.showScreen( new DiceCanvas());
	}

	protected final String getHelpText() {
		return "SELECT key switches between AV and DV input (white background). " + "UP/DOWN keys increase/decrease currently selected value. "
				+ "LEFT/RIGHT lets you select individual digits (in blue). Numeric keys set the selected digit. \n\n" + "Pound (#) or star (*) key rolls the dice. "
				+ "Matching cells in the grid are marked with blue border. \n" + "The bar chart on the bottom shows distribution of all dice roll in this session. "
				+ "Statistically the bars should create a triangle as marked by the oblique line.";
	}

}
