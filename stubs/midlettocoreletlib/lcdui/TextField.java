/*
 * Stand-in of the MIDlet-to-CoreLet library over MicroEmulator's lcdui.
 */
package midlettocoreletlib.lcdui;

public class TextField extends javax.microedition.lcdui.TextField {

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label, text, maxSize, constraints);
	}
}
