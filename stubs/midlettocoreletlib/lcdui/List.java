/*
 * Stand-in of the MIDlet-to-CoreLet library over MicroEmulator's lcdui.
 */
package midlettocoreletlib.lcdui;

public class List extends javax.microedition.lcdui.List implements Displayable {

	public List(String title, int listType) {
		super(title, listType);
	}

	public void setCommandListener(CommandListener listener) {
		super.setCommandListener(new CommandBridge(listener));
	}
}
