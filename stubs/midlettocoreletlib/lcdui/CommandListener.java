/*
 * Stand-in of the MIDlet-to-CoreLet library: the project's command listener.
 */
package midlettocoreletlib.lcdui;

public interface CommandListener {

	void commandAction(Command command, Displayable displayable);
}
