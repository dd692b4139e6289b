/*
 * Stand-in of the MIDlet-to-CoreLet library over MicroEmulator's lcdui.
 */
package midlettocoreletlib.lcdui;

public abstract class Canvas extends javax.microedition.lcdui.Canvas implements Displayable {
}
