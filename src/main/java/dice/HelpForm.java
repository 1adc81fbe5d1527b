/*
 * Shows the given text as a help screen with a Back command. It records whichever screen is
 * current when it is constructed, and any command restores that screen, so it must be built before
 * it is shown.
 */
package dice;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class HelpForm extends Form implements CommandListener {
	private final MIDlet midlet;
	private Displayable previous;

	public HelpForm(String text, MIDlet midlet) {
		super("Help");
		this.midlet = midlet;
		this.append(text);
		addCommand(new Command("Back", Command.BACK, 0));
		setCommandListener(this);
		this.previous = Display.getDisplay(midlet).getCurrent();
	}

	public final void commandAction(Command cmd, Displayable displayable) {
		Display.getDisplay(midlet).setCurrent(this.previous);
	}

}
