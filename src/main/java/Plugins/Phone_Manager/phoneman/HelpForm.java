/*
 * Shows a help screen whose only text item is the contents of a bundled manual resource, plus one
 * command that switches the display back to the screen given at construction. The manual is read
 * once into a static string that later instances reuse.
 */
package Plugins.Phone_Manager.phoneman;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;

/**
 * Форма <b>Справка</b> отображает справочную информацию.
 */
public final class HelpForm extends Form implements CommandListener {

    private Display display;
    private Displayable returnScreen;
    private Command backCommand = new Command("Назад", Command.OK, 0);
    /**
     * Shared by all instances and null until the first loadManual call fills it.
     */
    private static String text;


    HelpForm(Display display, Displayable returnScreen) {
        super("Справка");

        this.display = display;
        this.returnScreen = returnScreen;

        addCommand(backCommand);
        setCommandListener(this);

        // Загрузить справочную информацию в память
        loadManual();

        append(text);

        // The form makes itself current at the end of construction, so creating it is enough to
        // show it.
        display.setCurrent(this);
    }


    // Обработчик команд
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            display.setCurrent(returnScreen);
        }
    }


    // Читает файл manual.txt из ресурсов с помощью класса DataInputStream
    private static void loadManual() {
        if (text == null) {
            text = "";
            try {
                InputStream stream = HelpForm.class.getResourceAsStream("/Plugins/Phone_Manager/res/manual.txt");
                DataInputStream in = new DataInputStream(stream);
                try {
                    // Reads one byte at a time until readByte throws EOFException, which ends the
                    // loop and closes the stream.
                    while (true) {
                        byte b = in.readByte();
                        text += Resources.byteToChar(b);
                    }
                } catch (EOFException ex) {
                    stream.close();
                }
            } catch (Exception ex) {
                // Any other failure puts the exception message in place of the text; text is then
                // non-null, so the resource is not read again.
                text = ex.getMessage();
            }
        }
    }


}
