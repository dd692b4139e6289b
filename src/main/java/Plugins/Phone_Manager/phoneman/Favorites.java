/*
 * Keeps a list of folder paths for the whole app and shows it as a list screen. The browser adds
 * its current path to the shared static vector. This screen can delete a path or open a new
 * browser on the chosen one. Rows are built in the same order as the vector, so a row index is
 * also a vector index.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.Vector;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.List;

public final class Favorites
        implements CommandListener {

    /**
     * Static, so it outlives each Favorites screen and is shared with the browser's add command.
     * It may hold the same path more than once.
     */
    public static Vector favorites = new Vector();
    private Display display;
    private Displayable parentScreen;
    private List list;

    private Command backCommand = new Command("Назад", Command.CANCEL, 1);
    private Command openCommand = new Command("Открыть", Command.OK, 1);
    private Command deleteCommand = new Command("Удалить", Command.ITEM, 2);

    Favorites(Display display, Displayable parentScreen) {
        this.display = display;
        this.parentScreen = parentScreen;

        this.list = new List("Избранное", List.IMPLICIT);
        this.list.addCommand(backCommand);
        this.list.addCommand(openCommand);
        this.list.addCommand(deleteCommand);
        this.list.setCommandListener(this);

        // The list is made current first and then filled, so rows appear on a screen that is
        // already showing.
        display.setCurrent(this.list);
        populate();
    }

    private void populate() {
        for (int i = 0; i < favorites.size(); i++) {
            // Rows are text only. The element is turned into text by string concatenation.
            list.append("" + favorites.elementAt(i), null);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        int selected = list.getSelectedIndex();
        if (command == deleteCommand) {
            if (selected != -1) {
                // The entry is removed from the vector and from the list at the same index so that
                // both stay aligned.
                favorites.removeElementAt(selected);
                list.delete(selected);
            }
        } else if (command == backCommand) {
            display.setCurrent(parentScreen);
        } else if (command == openCommand) {
            if (selected != -1) {
                // The new browser gets this screen's parent, so its back command skips the
                // favorites list and returns to that parent.
                display.setCurrent(parentScreen);
                new FileBrowser(display, parentScreen, list.getString(selected));
            }
        }
    }
}
