package Plugins.Phone_Manager.phoneman;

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
        addLine("Имя:", 1);
        addLine("  " + path, 1);
        addLine("Тип:", 1);

        // Признак каталог или файл?
        boolean isDir = false;
        try {
            isDir = info.isDirectory();
        } catch (Exception ex) {
            isDir = false;
        }

        // Если каталог
        if (isDir == true) {
            try {
                addLine("  каталог", 1);
                // Информация по каталогу
                addLine("Размер каталога:", 1);
                // Определить размер каталога
                long bytes = info.directorySize(true);
                long kb = bytes / 1024;
                if (kb != 0) {
                    addLine(kb + " Кб", 2);
                } else {
                    addLine(bytes + " байт", 2);
                }
            } catch (Exception ex) {}

        // Файл
        } else {
            try {
                addLine("  файл", 1);
                // Размер файла
                addLine("Размер файла:", 1);
                long bytes = info.fileSize();
                long kb = bytes / 1024;
                if (kb != 0) {
                    addLine(kb + " Кб", 2);
                } else {
                    addLine(bytes + " байт", 2);
                }
            } catch (Exception ex) {}

            // Атрибуты
            addLine("Атрибуты:", 1);
            try {
                if (info.canRead() == true) {
                    addLine("чтение", 2);
                }
                if (info.canWrite() == true) {
                    addLine("запись", 2);
                }
                if (info.isHidden() == true) {
                    addLine("скрытый", 2);
                }
            } catch (Exception ex) {}
        }

        // Дата изменения файла или каталога
        addLine("Последнее изменение:", 1);
        addLine(Resources.formatDate(info.lastModified()), 2);

        // Информация по устройству
        addLine("\n\nВсего по устройству:\n", 3);
        try {
            addLine("Размер:", 1);
            addLine(info.totalSize() / 1024 + " Кб", 2);
            addLine("Использовано:", 1);
            addLine(info.usedSize() / 1024 + " Кб", 2);
            addLine("Свободно:", 1);
            addLine((info.availableSize() / 1024) + " Кб", 2);
        } catch (Exception ex) {}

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
        int index = form.append(text + "\n");
        form.get(index).setLayout(style);
        return index;
    }


}
