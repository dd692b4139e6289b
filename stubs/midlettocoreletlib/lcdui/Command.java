/*
 * Stand-in of the MIDlet-to-CoreLet library over MicroEmulator's lcdui.
 */
package midlettocoreletlib.lcdui;

public class Command extends javax.microedition.lcdui.Command {

	public Command(String label, int commandType, int priority) {
		super(label, commandType, priority);
	}
}
