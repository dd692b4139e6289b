/*
 * Builds a Form that makes itself current as soon as it is constructed. It shows the text either
 * as a plain string or as an editable field pre-filled with it. OK, and Cancel when type is 2,
 * call listener.onResult with the caller's id, 1 or 0, and the current text. The form never
 * changes the screen itself, so the listener must set the next one.
 */
package Plugins.Phone_Manager.com.telecom;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;
import midlettocoreletlib.lcdui.TextField;

/**
 * Окно сообщения: заголовок и текст (поле ввода, если input),
 * команда OK и, для типа 2, команда "Отмена". Ответ получает listener.
 */
public final class MessageBox extends Form implements CommandListener {

	private int id;
	private InputListener listener;
	private String text;
	private TextField field = null;

	private Command okCommand = new Command("Ok", Command.OK, 1);
	private Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);

	public MessageBox(int id, Display display, InputListener listener, String title, String text, int type, boolean input) {
		super(title);
		this.id = id;
		this.listener = listener;
		this.text = text;

		if (input) {
			// Input is capped at 255 characters. A longer initial text makes the MIDP TextField
			// constructor throw IllegalArgumentException.
			field = new TextField(null, text, 255, TextField.ANY);
			append(field);
		} else {
			append(text);
		}

		addCommand(okCommand);
		if (type == 2) addCommand(cancelCommand);
		setCommandListener(this);

		display.setCurrent(this);
	}

	public static void show(int id, Display display, InputListener listener, String title, String text, int type) {
		new MessageBox(id, display, listener, title, text, type, false);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (field != null) text = field.getString();

		if (command == okCommand) listener.onResult(id, 1, text);
		else if (command == cancelCommand) listener.onResult(id, 0, text);
	}
}
