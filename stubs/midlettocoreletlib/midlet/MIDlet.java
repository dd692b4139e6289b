/*
 * Stand-in of the MIDlet-to-CoreLet library (no registry serves it):
 * the MIDlet is MicroEmulator's own, so the host starts PhoneMan as it is.
 */
package midlettocoreletlib.midlet;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
}
