/*
 * Stand-in of the MIDlet-to-CoreLet library over MicroEmulator's lcdui.
 */
package midlettocoreletlib.lcdui;

public abstract class CustomItem extends javax.microedition.lcdui.CoreLetItem {

	protected CustomItem(String label) {
		super(label);
	}
}
