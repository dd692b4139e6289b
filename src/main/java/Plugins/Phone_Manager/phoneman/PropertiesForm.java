/*
 * Builds and shows a form that lists a path's name, whether it is a directory or a file, its size,
 * the attributes of a file, its last modification time and totals for the storage device, all read
 * through FileInfo. Each block of queries has its own try, so a failing query drops only the
 * remaining lines of that block. The close command returns the display to the screen given at
 * construction.
 */
package Plugins.Phone_Manager.phoneman;

import javax.microedition.lcdui.Item;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;

import Plugins.Phone_Manager.com.telecom.FileInfo;

/**
 * Форма <b>Свойства</b> предназначена для отображения свойств файла и каталога.
 */
public final class PropertiesForm implements CommandListener {

    private Display display;
    private Displayable returnScreen;
    private Form form;
    private Command closeCommand = new Command("Закрыть", Command.CANCEL, 1);


    public PropertiesForm(Display display, Displayable returnScreen, String path) {

        this.display = display;
        this.returnScreen = returnScreen;

        // Создать форму
        form = new Form("Свойства");

        FileInfo info = new FileInfo(path);

        form.addCommand(closeCommand);

        // Стили строк: 1 - по левому краю, 2 - по правому краю, 3 - по центру
        addLine("Имя:", Item.LAYOUT_LEFT);
        addLine("  " + path, Item.LAYOUT_LEFT);
        addLine("Тип:", Item.LAYOUT_LEFT);

        // Признак каталог или файл?
        boolean isDir = false;
        // If isDirectory throws, the path is treated as a file.
        try {
            isDir = info.isDirectory();
        } catch (Exception ex) {
            isDir = false;
        }

        // Если каталог
        if (isDir == true) {
            try {
                addLine("  каталог", Item.LAYOUT_LEFT);
                // Информация по каталогу
                addLine("Размер каталога:", Item.LAYOUT_LEFT);
                // Определить размер каталога
                long bytes = info.directorySize(true);
                // Sizes of at least 1024 bytes are shown in whole kilobytes, so 1500 bytes gives
                // "1 Кб" while 900 bytes gives "900 байт".
                long kb = bytes / 1024;
                if (kb != 0) {
                    addLine(kb + " Кб", Item.LAYOUT_RIGHT);
                } else {
                    addLine(bytes + " байт", Item.LAYOUT_RIGHT);
                }
            } catch (Exception ex) {}

        // Файл
        } else {
            try {
                addLine("  файл", Item.LAYOUT_LEFT);
                // Размер файла
                addLine("Размер файла:", Item.LAYOUT_LEFT);
                long bytes = info.fileSize();
                long kb = bytes / 1024;
                if (kb != 0) {
                    addLine(kb + " Кб", Item.LAYOUT_RIGHT);
                } else {
                    addLine(bytes + " байт", Item.LAYOUT_RIGHT);
                }
            } catch (Exception ex) {}

            // Атрибуты
            addLine("Атрибуты:", Item.LAYOUT_LEFT);
            try {
                if (info.canRead() == true) {
                    addLine("чтение", Item.LAYOUT_RIGHT);
                }
                if (info.canWrite() == true) {
                    addLine("запись", Item.LAYOUT_RIGHT);
                }
                if (info.isHidden() == true) {
                    addLine("скрытый", Item.LAYOUT_RIGHT);
                }
            } catch (Exception ex) {}
        }

        // Дата изменения файла или каталога
        addLine("Последнее изменение:", Item.LAYOUT_LEFT);
        // lastModified is read outside any try, so an exception here leaves the constructor before
        // the form is shown.
        addLine(Resources.formatDate(info.lastModified()), Item.LAYOUT_RIGHT);

        // Информация по устройству
        addLine("\n\nВсего по устройству:\n", Item.LAYOUT_CENTER);
        try {
            addLine("Размер:", Item.LAYOUT_LEFT);
            // The device figures use integer division, so anything below 1024 bytes shows as 0 Кб.
            addLine(info.totalSize() / 1024 + " Кб", Item.LAYOUT_RIGHT);
            addLine("Использовано:", Item.LAYOUT_LEFT);
            addLine(info.usedSize() / 1024 + " Кб", Item.LAYOUT_RIGHT);
            addLine("Свободно:", Item.LAYOUT_LEFT);
            addLine((info.availableSize() / 1024) + " Кб", Item.LAYOUT_RIGHT);
        } catch (Exception ex) {}

        // The listener is set and the form is shown only after every line has been added.
        form.setCommandListener(this);
        display.setCurrent(form);
    }


    // Обработчик команд
    public final void commandAction(Command command, Displayable displayable) {
        // Выбрана команда "Закрыть"
        if (command == closeCommand) {
            // Вернуть форму вызвавшую эту форму - предыдущая форма
            display.setCurrent(returnScreen);
        }
    }


    // Добавить строку в форму
    private int addLine(String text, int style) {
        // Each line is a separate string item ending in a newline. Its layout is set on the item
        // found by the index that append returns.
        int index = form.append(text + "\n");
        form.get(index).setLayout(style);
        return index;
    }


}
