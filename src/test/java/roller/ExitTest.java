package roller;

import static org.junit.Assert.*;

import app.menu.BaseMidlet;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/**
 * Runs in a JVM of its own (see the pom), as the MIDlet ends for good here.
 */
public class ExitTest {
	@Test
	public void exitDestroysTheMidletAndReturnsToTheLauncher() throws Exception {
		CoH midlet = CoHTest.start();
		midlet.commandAction((Command) CoHTest.field(BaseMidlet.class, "exitCommand").get(null), CoHTest.canvas);
		for (int n = 0; n < 500 && MIDletBridge.getCurrentMIDlet() == midlet; n++)
			Thread.sleep(10);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
