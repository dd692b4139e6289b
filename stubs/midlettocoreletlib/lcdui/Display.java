/*
 * Stand-in of the MIDlet-to-CoreLet library: wraps MicroEmulator's Display.
 */
package midlettocoreletlib.lcdui;

import midlettocoreletlib.midlet.MIDlet;

public class Display {

	private javax.microedition.lcdui.Display display;

	private Display(javax.microedition.lcdui.Display display) {
		this.display = display;
	}

	public static Display getDisplay(MIDlet midlet) {
		return new Display(javax.microedition.lcdui.Display.getDisplay(midlet));
	}

	public void setCurrent(Displayable next) {
		display.setCurrent((javax.microedition.lcdui.Displayable) next);
	}

	// synchronized: threads that poll the current screen see it change
	public synchronized Displayable getCurrent() {
		return (Displayable) display.getCurrent();
	}

	public boolean flashBacklight(int duration) {
		return display.flashBacklight(duration);
	}
}
