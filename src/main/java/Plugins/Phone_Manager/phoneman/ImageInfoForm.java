/*
 * Shows, under the file's bare name, the image's real width and height next to the width and
 * height of the Image actually loaded, which may be scaled, and then makes itself the current
 * screen. Its single OK-type command returns to the canvas it was opened from, which keeps its own
 * pan, zoom and rotation while this form is shown.
 */
package Plugins.Phone_Manager.phoneman;

import javax.microedition.lcdui.Image;

import midlettocoreletlib.lcdui.Canvas;
import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;

public final class ImageInfoForm extends Form implements CommandListener {

	private Display display;
	private Canvas canvas;

	ImageInfoForm(Display display, Canvas canvas, String filePath,
			Image image, int realWidth, int realHeight) {
		super(Resources.getFileName(filePath));

		this.canvas = canvas;
		this.display = display;

		append("\u0428\u0438\u0440\u0438\u043d\u0430: " + realWidth + "\n");

		append("\u0412\u044b\u0441\u043e\u0442\u0430: " + realHeight + "\n");

		append("\u0422\u0435\u043a\u0443\u0449\u0430\u044f \u0448\u0438\u0440\u0438\u043d\u0430: " + image.getWidth() + "\n");

		append("\u0422\u0435\u043a\u0443\u0449\u0430\u044f \u0432\u044b\u0441\u043e\u0442\u0430: " + image.getHeight() + "\n");

		addCommand(new Command("\u0417\u0430\u043a\u0440\u044b\u0442\u044c", // close
				Command.OK, 1));

		setCommandListener(this);
		display.setCurrent(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		// The command type is tested rather than the instance, so any OK command added to this
		// form closes it.
		if (command.getCommandType() == Command.OK)
			display.setCurrent(canvas);
	}

}
