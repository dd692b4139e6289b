/*
 * Stand-in of the MIDlet-to-CoreLet library over MicroEmulator's lcdui.
 */
package midlettocoreletlib.lcdui;

public class Form extends javax.microedition.lcdui.Form implements Displayable {

	public Form(String title) {
		super(title);
	}

	public void setCommandListener(CommandListener listener) {
		super.setCommandListener(new CommandBridge(listener));
	}
}
