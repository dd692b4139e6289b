/*
 * Shows the owner's commands as a list of their labels and takes over the display as soon as it is
 * built. The choice goes back through the owner's dispatchCommand: the chosen Command on OK or on
 * selecting an item, and null on cancel.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.Vector;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.List;

/**
 * Список для выбора одной из команд владельца.
 */
public final class CommandChooser extends List implements CommandListener {

	private FileBrowser owner;
	private Vector options;

	private Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);
	private Command okCommand = new Command("Ok", Command.OK, 1);

	CommandChooser(Display display, FileBrowser owner, String title, Vector options) {
		super(title, List.IMPLICIT);
		this.owner = owner;
		this.options = options;
		
		// Заполнение списка
		for (int i = 0; i < options.size(); i++) {
			// Item positions match the Command indices in options, which commandAction uses to map
			// the selected index back to a Command.
			this.append(((Command)options.elementAt(i)).getLabel(), null);
		}
		
		// Инициализация меню
		this.addCommand(cancelCommand);
		this.addCommand(okCommand);
		// Selecting an item acts like pressing OK, so both reach the same branch.
		this.setSelectCommand(okCommand);
		this.setCommandListener(this);
		
		display.setCurrent(this);
	}

	// –– CommandListener implementation ––
	
	public final void commandAction(Command command, Displayable displayable) {
		int index = this.getSelectedIndex();
	
		// Закрываем менюшку, но ничего не делаем
		if (command == this.cancelCommand) {
			// Null for both arguments tells the owner that nothing was chosen.
			this.owner.dispatchCommand(null, null);
		}
		// Отправляем комаду владельцу
		else if (command == this.okCommand) {
			Command com = null;
			// The index is -1 when the list is empty; the owner then gets a null Command along
			// with this list.
			if (index != -1) {
				com = (Command)this.options.elementAt(index);
			}
			this.owner.dispatchCommand(com, displayable);
		}
	}
}
