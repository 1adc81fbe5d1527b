/*
 * Abstract MIDlet base: every screen passed to showScreen gets the same Exit and Help commands,
 * and this class handles them itself; subclasses supply only the help text.
 */
package app.menu;

import dice.HelpForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public abstract class  BaseMidlet
    extends MIDlet implements CommandListener {
    protected void destroyApp(boolean unconditional) {
    }
    protected void pauseApp() {
    }
    protected abstract String    getHelpText();
    

    /**
     * Static, so all screens share these Command instances, which lets commandAction match them by
     * reference.
     */
    private static final  Command exitCommand =
                new Command("Exit", Command.EXIT, 0);
    private static final  Command helpCommand =
                new Command("Help", Command.SCREEN, 1);

    protected final void showScreen(Displayable next) {
        
        next.addCommand(exitCommand);
        next.addCommand(helpCommand);
        // Set before the screen becomes current, so its commands are handled as soon as it
        // appears.
        next.setCommandListener(this);        
        Display.getDisplay(this).setCurrent(next);
    }

    public void commandAction(Command c, Displayable d) {
        // Any command other than these two is ignored.
        if (c == exitCommand) {
            notifyDestroyed();
        } else if (c == helpCommand) {
            // Help text is fetched on each press, not cached.
            HelpForm hf = new HelpForm(getHelpText(), this);
            Display.getDisplay(this).setCurrent(hf);
        }
    }
}
