/*
 * Stand-in of the MIDlet-to-CoreLet library: hands MicroEmulator's command
 * events of a List, Form or Canvas on to the project's listener.
 */
package midlettocoreletlib.lcdui;

final class CommandBridge implements javax.microedition.lcdui.CommandListener {

	private CommandListener listener;

	CommandBridge(CommandListener listener) {
		this.listener = listener;
	}

	public void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
		// only the project's own commands (not the host's List.SELECT_COMMAND)
		if (command instanceof Command) {
			listener.commandAction((Command) command, (Displayable) displayable);
		}
	}
}
