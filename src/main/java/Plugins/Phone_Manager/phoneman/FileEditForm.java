/*
 * Shows a form with two editable text fields, each capped at 255 characters and filled from the
 * given name and text, and makes itself the current screen as soon as it is built. Its two
 * commands hand control back to the owning FileBrowser: one calls showList, and the other passes
 * this form to onFormSubmit so the owner can read the fields.
 */
package Plugins.Phone_Manager.phoneman;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;
import midlettocoreletlib.lcdui.TextField;

public final class FileEditForm extends Form implements CommandListener {

	private FileBrowser owner;

	private Command cancelCommand;
	private Command saveCommand;

	FileEditForm(Display display, FileBrowser owner, String fileName,
			String fileText) {
		super("UTF Notepad");

		cancelCommand = new Command("\u041e\u0442\u043c\u0435\u043d\u0430", // cancel
				Command.ITEM, 2);

		saveCommand = new Command("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c", // save
				Command.ITEM, 2);

		this.owner = owner;

		append(new TextField("\u0418\u043c\u044f \u0444\u0430\u0439\u043b\u0430", // file name
				fileName, 255, TextField.ANY));

		append(new TextField("\u0422\u0435\u043a\u0441\u0442",// file text
				fileText, 255, TextField.ANY));

		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);

		display.setCurrent(this);
	}

	/**
	 * Commands are matched by identity against the two fields, so any other command is ignored.
	 */
	public final void commandAction(Command command, Displayable screen) {
		if (command == cancelCommand)
			owner.showList();
		else if (command == saveCommand)
			owner.onFormSubmit(this);
	}

}
