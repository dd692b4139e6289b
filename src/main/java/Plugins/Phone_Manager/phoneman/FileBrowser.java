/*
 * Browses one folder path on a list screen. refresh lists the folder through FileInfo, merges in
 * known system subfolders and sorts folders before files. It then fills rows with names and icons,
 * and when previews are on it starts a low-priority thread that swaps image icons for thumbnails.
 * The entries array holds full paths in row order, so each command uses the selected row index
 * directly on it. Grouped menus open a CommandChooser, which calls back dispatchCommand; prompts
 * open a MessageBox, whose answer reaches onResult and acts on the static pendingAction set before
 * the prompt.
 */
package Plugins.Phone_Manager.phoneman;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import Plugins.Phone_Manager.com.telecom.AboutForm;
import Plugins.Phone_Manager.com.telecom.FileInfo;
import Plugins.Phone_Manager.com.telecom.InputListener;
import Plugins.Phone_Manager.com.telecom.MessageBox;
import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;
import midlettocoreletlib.lcdui.List;
import midlettocoreletlib.lcdui.TextField;

public final class FileBrowser
        implements CommandListener, InputListener, Runnable {

    private Display display;
    private Displayable parentScreen;
    /**
     * Folder shown, ending in '/'. The up command strips its last character, and paste, rename and
     * save append a bare name to it.
     */
    public String path = "";
    public List list;

    private Command backCommand = new Command("Назад", Command.CANCEL, 1);
    /**
     * This is kept separate from backCommand so that back on the text viewer form returns to this
     * list instead of leaving the browser.
     */
    private Command formBackCommand = new Command("Назад", Command.CANCEL, 1);
    private Command openCommand = new Command("Открыть", Command.OK, 1);
    private Command propertiesCommand = new Command("Свойства", Command.ITEM, 2);
    private Command copyCommand = new Command("Копировать", Command.ITEM, 2);
    private Command pasteCommand = new Command("Вставить", Command.ITEM, 2);
    private Command cutCommand = new Command("Вырезать", Command.ITEM, 2);
    private Command renameCommand = new Command("Переименовать", Command.ITEM, 2);
    private Command deleteCommand = new Command("Удалить", Command.ITEM, 2);
    private Command aboutCommand = new Command("О программе", Command.ITEM, 2);
    private Command exitCommand = new Command("Выход", Command.ITEM, 2);
    private Command helpCommand = new Command("Помощь", Command.ITEM, 2);
    private Command favoritesCommand = new Command("Избранное", Command.ITEM, 2);
    private Command addToFavoritesCommand = new Command("Добавить в избранное", Command.ITEM, 2);
    private Command bookmarkCommand = new Command("Закладка", Command.ITEM, 2);
    private Command switchCommand = new Command("Перейти", Command.ITEM, 2);
    private Command setFolderCommand = new Command("Задать папку", Command.ITEM, 2);
    private Command previewCommand = new Command("Предпросмотр", Command.ITEM, 2);
    private Command upCommand = new Command("Наверх", Command.ITEM, 2);
    private Command utfNotepadCommand = new Command("UTF Notepad", Command.ITEM, 2);
    private Command topCommand = new Command("В начало", Command.ITEM, 2);
    private Command bottomCommand = new Command("В конец", Command.ITEM, 2);
    private Command middleCommand = new Command("В середину", Command.ITEM, 2);
    private Command fileCommand = new Command("Файл", Command.ITEM, 2);
    private Command gotoCommand = new Command("Переход", Command.ITEM, 2);
    private Command navigateCommand = new Command("Навигация", Command.ITEM, 2);

    /**
     * Full paths in the same order as the list rows; folder paths end with '/'. Null between
     * clearing and relisting.
     */
    public String[] entries = null;
    /**
     * Image and audio paths in display order, filled by refresh. The same vector objects are
     * handed to the viewers as their file lists.
     */
    private Vector imageFiles = new Vector();
    private Vector audioFiles = new Vector();

    /**
     * Set before each prompt or clipboard step: 1 copy, 2 cut, 4 rename, 5 delete, 6 set folder, 0
     * none. It is static, so every browser instance shares one pending action.
     */
    private static int pendingAction = 0;
    private static String clipboardPath = "";
    /**
     * Browsers saved by the bookmark and set-folder commands. The switch command cycles through
     * them using historyIndex.
     */
    public static Vector history = new Vector();
    public static int historyIndex = -1;
    private Thread loaderThread = null;
    /**
     * Cleared only by back; the thumbnail thread checks it to stop.
     */
    private boolean loading = true;
    public static boolean previewEnabled = true;

    /**
     * Absolute folders, compared in upper case against the current path in collectEntries to
     * reveal subfolders the listing lacks. The repeated settings entry adds nothing there because
     * of the duplicate check.
     */
    public static final String[] systemDirs = {
            "/a/mobile/audio/vavr/",
            "/a/mobile/certs/root/x509/kjava/",
            "/a/mobile/certs/root/x509/ssl/",
            "/a/mobile/email/",
            "/a/mobile/kjava/",
            "/a/mobile/licenses/",
            "/a/mobile/mib/cache/",
            "/a/mobile/mib/cookies/",
            "/a/mobile/mib/gen/",
            "/a/mobile/mib/offline/",
            "/a/mobile/mib/pcf/",
            "/a/mobile/mixedmedia/",
            "/a/mobile/mms/mmstemplate/",
            "/a/mobile/partial/",
            "/a/mobile/ringtone/",
            "/a/mobile/settings/",
            "/a/mobile/settings/",
            "/a/mobile/skins/",
            "/a/mobile/system/",
            "/a/mobile/wvim/"
    };

    /**
     * The caller passes the screen that back returns to. The list becomes current and is filled at
     * once, and selecting a row runs openCommand.
     */
    FileBrowser(Display display, Displayable parentScreen, String path) {
        this.display = display;
        this.parentScreen = parentScreen;
        this.path = path;

        this.list = new List(path, List.IMPLICIT);
        this.list.addCommand(backCommand);
        this.list.addCommand(openCommand);
        this.list.addCommand(propertiesCommand);
        this.list.addCommand(fileCommand);
        this.list.addCommand(gotoCommand);
        this.list.addCommand(navigateCommand);
        this.list.addCommand(utfNotepadCommand);
        this.list.addCommand(previewCommand);
        this.list.addCommand(helpCommand);
        this.list.addCommand(aboutCommand);
        this.list.addCommand(exitCommand);
        this.list.setSelectCommand(openCommand);
        this.list.setCommandListener(this);

        display.setCurrent(this.list);
        refresh();
    }

    /**
     * Receives the command picked in a CommandChooser. It first restores this list, so commands
     * that open no screen leave the browser visible; with a null command only the list is
     * restored.
     */
    public final void dispatchCommand(Command command, Displayable displayable) {
        display.setCurrent(list);
        if (command != null) {
            commandAction(command, displayable);
        }
    }

    /**
     * Matches commands by identity. The selected index is read once, up front, and is -1 when the
     * list is empty. The three group commands only open a chooser, and the chosen item comes back
     * here through dispatchCommand.
     */
    public final void commandAction(Command command, Displayable displayable) {
        int selected = list.getSelectedIndex();

        if (command == navigateCommand) {
            Vector items = new Vector();
            items.addElement(favoritesCommand);
            items.addElement(addToFavoritesCommand);
            items.addElement(bookmarkCommand);
            items.addElement(switchCommand);
            items.addElement(setFolderCommand);
            new CommandChooser(display, this, "Навигация", items);
        } else if (command == gotoCommand) {
            Vector items = new Vector();
            items.addElement(upCommand);
            items.addElement(topCommand);
            items.addElement(middleCommand);
            items.addElement(bottomCommand);
            new CommandChooser(display, this, "Переход", items);
        } else if (command == fileCommand) {
            Vector items = new Vector();
            items.addElement(copyCommand);
            items.addElement(pasteCommand);
            items.addElement(cutCommand);
            items.addElement(renameCommand);
            items.addElement(deleteCommand);
            new CommandChooser(display, this, "Файл", items);
        } else if (command == topCommand && list.size() != 0) {
            list.setSelectedIndex(0, true);
        } else if (command == middleCommand && list.size() != 0) {
            list.setSelectedIndex(list.size() / 2, true);
        } else if (command == bottomCommand && list.size() != 0) {
            list.setSelectedIndex(list.size() - 1, true);
        } else if (command == utfNotepadCommand) {
            // A selected .UTF file is read whole and decoded with readUTF, which expects the
            // two-byte length prefix that onFormSubmit writes. Any read or decode failure is
            // swallowed and the screen stays put. Otherwise the editor opens with a default name
            // and placeholder text.
            if (selected != -1 && entries[selected].toUpperCase().endsWith(".UTF")) {
                try {
                    FileInfo fileInfo = new FileInfo(entries[selected]);
                    byte[] data = fileInfo.readBytes();
                    ByteArrayInputStream input = new ByteArrayInputStream(data);
                    DataInputStream dataInput = new DataInputStream(input);
                    String text = dataInput.readUTF();
                    input.close();
                    new FileEditForm(display, this, Resources.getFileName(entries[selected]), text);
                } catch (Exception _e) {
                }
            } else {
                new FileEditForm(display, this, "myutf.utf", "<empty>");
            }
        } else if (command == upCommand) {
            // Drops the trailing slash, then keeps everything up to the previous slash.
            // "/a/mobile/" becomes "/a/mobile" and then "/a/". From "/a/" the result is "/",
            // shorter than three characters, so nothing opens.
            String trimmedPath = path.substring(0, path.length() - 1);
            int slashIndex = trimmedPath.lastIndexOf('/');
            String parentPath = trimmedPath.substring(0, slashIndex + 1);
            if (parentPath.length() >= 3) {
                new FileBrowser(display, list, parentPath);
            }
        } else if (command == addToFavoritesCommand) {
            // Adds the folder being shown, not the selected row.
            Favorites.favorites.addElement("" + path);
        } else if (command == favoritesCommand) {
            new Favorites(display, list);
        } else if (command == previewCommand) {
            FileBrowser.togglePreview(display, list);
        } else if (command == exitCommand) {
            PhoneMan.exitApp();
        } else if (command == bookmarkCommand) {
            // Stores this browser object itself, so switching back later shows its list as it was
            // left.
            history.addElement(this);
            historyIndex = history.size() - 1;
        } else if (command == switchCommand && history.size() != 0) {
            // Advances and wraps: with three bookmarks and index 2, the next switch shows index 0.
            historyIndex = historyIndex + 1;
            if (historyIndex >= history.size()) {
                historyIndex = 0;
            }
            FileBrowser fileBrowser = (FileBrowser) history.elementAt(historyIndex);
            fileBrowser.display.setCurrent(fileBrowser.list);
        } else if (command == helpCommand) {
            new HelpForm(display, list);
        } else if (command == backCommand) {
            // Stops the thumbnail loop, which would otherwise wait for this list to become current
            // again.
            loading = false;
            display.setCurrent(parentScreen);
        } else if (command == formBackCommand) {
            display.setCurrent(list);
        } else if (command == propertiesCommand) {
            if (selected != -1) {
                new PropertiesForm(display, list, entries[selected]);
            }
        } else if (command == deleteCommand) {
            if (selected != -1) {
                // Deletion only happens after confirmation in onResult. The prompt shows the file
                // name, or the full path when the name comes back empty.
                pendingAction = 5;
                String title = Resources.getFileName(entries[selected]);
                if (title.equals("") || title == null) {
                    new MessageBox(0, display, this, "Удалить?\n", entries[selected], 2, false);
                } else {
                    new MessageBox(0, display, this, "Удалить?\n", title, 2, false);
                }
            }
        } else if (command == renameCommand) {
            if (selected != -1) {
                pendingAction = 4;
                // The prompt is prefilled with the current name. The answer is applied in
                // onResult.
                new MessageBox(0, display, this, "Новое имя:", Resources.getFileName(entries[selected]), 2, true);
            }
        } else if (command == setFolderCommand) {
            pendingAction = 6;
            // The prompt is prefilled with the current path, and onResult opens whatever folder is
            // typed.
            new MessageBox(0, display, this, "Папка:", path, 2, true);
        } else if (command == copyCommand) {
            if (selected != -1) {
                // Copy only records the source path. Nothing is read until paste.
                clipboardPath = entries[selected];
                pendingAction = 1;
            }
        } else if (command == cutCommand) {
            if (selected != -1) {
                clipboardPath = entries[selected];
                pendingAction = 2;
                // Cut marks the row with the cut icon. The file stays in place until a paste in
                // some browser moves it.
                list.set(selected, list.getString(selected), Resources.cutIcon);
            }
        } else if (command == pasteCommand) {
            // Paste reads the whole source into memory and writes it under the same name in this
            // folder. The clipboard and pendingAction are cleared after any attempt, so each copy
            // or cut pastes once.
            if (clipboardPath != "" && (pendingAction == 1 | pendingAction == 2)) {
                FileInfo source = new FileInfo(clipboardPath);
                byte[] data = source.readBytes();
                if (data != null) {
                    String lastName = Resources.getFileName(clipboardPath);
                    FileInfo target = new FileInfo(path + lastName);
                    boolean written = target.write(data);
                    // a cut file is removed once it has been copied, unless it was pasted onto itself
                    if (pendingAction == 2 && written && !clipboardPath.equals(path + lastName)) {
                        FileInfo oldFile = new FileInfo(clipboardPath);
                        oldFile.delete();
                    }
                    refresh();
                }
                clipboardPath = "";
                pendingAction = 0;
            }
        } else if (command == aboutCommand) {
            PhoneMan.showAbout(display, list);
        } else if (command == openCommand) {
            // Requests garbage collection before a viewer or file content is loaded.
            System.gc();
            if (selected != -1) {
                String selectedPath = entries[selected];
                String fileName = Resources.getFileName(selectedPath);
                
                // Type 3 opens the player with this folder's audio list. The selected path is
                // looked up by string comparison to set the player's index.
                if (Resources.getFileType(selectedPath) == 3) {
                    PlayerCanvas canvas = PlayerCanvas.open(display, list, selectedPath);
                    canvas.playlist = audioFiles;
                    for (int i = 0; i < audioFiles.size(); i++) {
                        String current = "" + audioFiles.elementAt(i);
                        if (current.equals(selectedPath)) {
                            canvas.index = i;
                            break;
                        }
                    }
                } else if (Resources.getFileType(selectedPath) == 2) {
                    // Type 2 opens the image viewer with the folder's image list. The index is set
                    // before showImage, so the chosen picture is shown first.
                    ImageViewCanvas canvas = new ImageViewCanvas(display, list, selectedPath);
                    canvas.files = imageFiles;
                    for (int i = 0; i < imageFiles.size(); i++) {
                        String current = "" + imageFiles.elementAt(i);
                        if (current.equals(selectedPath)) {
                            canvas.fileIndex = i;
                            break;
                        }
                    }
                    canvas.showImage();
                } else if (Resources.getFileType(selectedPath) == 4) {
                    try {
                        // Type 4 shows a fresh canvas, builds a player from a "file:/" URL of the
                        // path and binds its video control to the canvas, full screen. Any failure
                        // is printed and shown in a message box.
                        VideoCanvas videoCanvas = new VideoCanvas();
                        display.setCurrent(videoCanvas);
                        Player player = Manager.createPlayer("file:/" + selectedPath);
                        player.realize();
                        VideoControl videoControl = (VideoControl) player.getControl("VideoControl");
                        if (videoControl != null) {
                            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, videoCanvas);
                            videoControl.setDisplayFullScreen(true);
                            videoControl.setVisible(true);
                        }
                        player.start();
                    } catch (Exception exception) {
                        String error = "VideoControl fail: " + exception.getMessage();
                        System.out.println("" + error);
                        MessageBox.show(1, display, this, "Ошибка", error, 0);
                    }
                } else if (selectedPath.toUpperCase().endsWith("UTF")) {
                    commandAction(utfNotepadCommand, displayable);
                } else if (Resources.getFileType(selectedPath) == 5) {
                    // Type 5 builds a read-only form whose back command returns to this list. Each
                    // byte is mapped through Resources.byteToChar.
                    Form textForm = new Form(fileName);
                    textForm.setCommandListener(this);
                    textForm.addCommand(formBackCommand);
                    FileInfo fileInfo = new FileInfo(selectedPath);
                    byte[] content = fileInfo.readBytes();
                    String text = "";
                    // line feeds are skipped, every other byte is decoded to a character
                    for (int i = 0; content != null && i < content.length; i++) {
                        byte b = content[i];
                        if (b != '\n') {
                            text = text + String.valueOf(Resources.byteToChar(b));
                        }
                    }
                    textForm.append(text);
                    display.setCurrent(textForm);
                } else if (selectedPath.toUpperCase().endsWith("/")) {
                    new FileBrowser(display, list, selectedPath);
                }
            }
        }
    }

    /**
     * Splits entries by trailing slash into two buffers sized for the worst case and sorts each
     * part. It then writes folders and then files back into entries in place. For example, {b.txt,
     * z/, a/} becomes {a/, z/, b.txt}.
     */
    private void sortFoldersFirst() {
        if (entries != null) {
            String[] folders = new String[entries.length];
            String[] files = new String[entries.length];
            int folderCount = 0;
            int fileCount = 0;

            for (int i = 0; i < entries.length; i++) {
                if (entries[i].toUpperCase().endsWith("/")) {
                    folders[folderCount] = entries[i];
                    folderCount = folderCount + 1;
                } else {
                    files[fileCount] = entries[i];
                    fileCount = fileCount + 1;
                }
            }

            if (folderCount > 0) {
                // quickSort needs a non-empty range, hence the count checks.
                quickSort(folders, 0, folderCount - 1);
            }
            for (int i = 0; i < folderCount; i++) {
                entries[i] = "" + folders[i];
            }

            if (fileCount > 0) {
                quickSort(files, 0, fileCount - 1);
            }
            for (int i = 0; i < fileCount; i++) {
                entries[i + folderCount] = "" + files[i];
            }
        }
    }

    /**
     * Sorts array[left..right] inclusive with a middle pivot, using String.compareTo, so upper
     * case sorts before lower case. Both ends swap inward until they cross, and then each side
     * recurses. For {c, a, b} the pivot is a: c and a swap, giving {a, c, b}, and then the range
     * 1..2 sorts to {a, b, c}.
     */
    private static void quickSort(String[] array, int left, int right) {
        int i = left;
        int j = right;
        String temp;
        String pivot = array[(i + j) / 2];

        do {
            while (array[i].compareTo(pivot) < 0) {
                i = i + 1;
            }
            while (array[j].compareTo(pivot) > 0) {
                j = j - 1;
            }
            if (i <= j) {
                temp = array[i];
                array[i] = array[j];
                array[j] = temp;
                i = i + 1;
                j = j - 1;
            }
        } while (i < j);

        if (j > left) {
            quickSort(array, left, j);
        }
        if (i < right) {
            quickSort(array, i, right);
        }
    }

    // adds the known system folders below the current path that exist but are not listed
    private void collectEntries() {
        // Copies the listing into a vector so that found folders can be appended and duplicates
        // tested with indexOf. A null listing starts empty.
        Vector resultVector = new Vector();

        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                resultVector.addElement("" + entries[i]);
            }
        }

        for (int i = 0; i < systemDirs.length; i++) {
            String systemDir = systemDirs[i].toUpperCase().trim();
            String currentPath = path.toUpperCase().trim();
            
            // Takes only strictly deeper system folders, matched case-insensitively, and uses the
            // next path segment. With path "/a/mobile/", "/a/mobile/mib/cache/" leaves
            // "mib/cache/" and yields "/a/mobile/mib/". That folder is added once, if it exists.
            if (systemDir.startsWith(currentPath) && !currentPath.equals(systemDir)) {
                String remaining = systemDirs[i].substring(path.length());
                if (remaining != null && remaining != "") {
                    String subDir = remaining.substring(0, remaining.indexOf('/'));
                    String newPath = path + subDir + "/";
                    if (resultVector.indexOf(newPath) == -1) {
                        FileInfo fileInfo = new FileInfo(newPath);
                        if (fileInfo.exists()) {
                            resultVector.addElement("" + newPath);
                        }
                    }
                }
            }
        }

        // Entries is rebuilt with the additions appended unsorted; refresh sorts it right after.
        entries = null;
        entries = new String[resultVector.size()];
        for (int i = 0; i < resultVector.size(); i++) {
            entries[i] = "" + resultVector.elementAt(i);
        }
    }

    /**
     * Rebuilds the view from the file system: it clears the media lists and rows, lists the
     * folder, adds system folders and sorts. It then appends one row per entry, so row i matches
     * entries[i]. It runs after every change, because apart from rename and cut, rows are never
     * updated one by one.
     */
    private void refresh() {
        imageFiles.setSize(0);
        audioFiles.setSize(0);
        entries = null;
        list.deleteAll();

        FileInfo fileInfo = new FileInfo(path);
        entries = fileInfo.list();
        collectEntries();
        sortFoldersFirst();

        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                String entry = entries[i];
                int type = Resources.getFileType(entry);

                if (type == 3) {
                    audioFiles.addElement(entry);
                } else if (type == 2) {
                    imageFiles.addElement(entry);
                }

                if (type != 0) {
                    list.append(Resources.getFileName(entry), Resources.getIcon(entry));
                } else {
                    // Type 0 entries are shown as folders. The trailing slash is stripped to get
                    // the last segment, so "/a/mobile/audio/" gives "audio", which selects the
                    // audio folder icon regardless of case.
                    String cleanPath = entry.substring(0, entry.length() - 1);
                    String folderName = cleanPath.substring(cleanPath.lastIndexOf('/') + 1);
                    javax.microedition.lcdui.Image iconImage = Resources.folderIcon;
                    String upperName = folderName.toUpperCase();
                    if (upperName.equals("AUDIO")) {
                        iconImage = Resources.audioFolderIcon;
                    } else if (upperName.equals("PICTURE")) {
                        iconImage = Resources.pictureFolderIcon;
                    } else if (upperName.equals("VIDEO")) {
                        iconImage = Resources.videoFolderIcon;
                    }
                    list.append(Resources.formatFolderName(folderName), iconImage);
                }
            }
        }

        if (previewEnabled == true) {
            // Each refresh with previews on starts a new loader thread at minimum priority over
            // the new entries.
            loaderThread = new Thread(this);
            loaderThread.setPriority(Thread.MIN_PRIORITY);
            loaderThread.start();
        }
    }

    /**
     * Gets the answer from a MessageBox opened with id 0. The list is restored first, and only
     * state 1 carries out pendingAction, followed by a refresh. Rename and delete act on the row
     * selected when the answer arrives.
     */
    public final void onResult(int id, int state, String text) {
        display.setCurrent(list);
        if (id == 0 && state == 1) {
            switch (pendingAction) {
                case 4:
                    String newName = text.trim();
                    // A blank name is ignored. Otherwise the file is renamed to path plus the
                    // trimmed name, and the entry and row are updated together.
                    if (!newName.equals("")) {
                        FileInfo fileInfo = new FileInfo(entries[list.getSelectedIndex()]);
                        fileInfo.rename(path + newName);
                        entries[list.getSelectedIndex()] = path + newName;
                        list.set(list.getSelectedIndex(), newName, Resources.getIcon(newName));
                    }
                    break;

                case 5:
                    FileInfo fileInfo = new FileInfo(entries[list.getSelectedIndex()]);
                    fileInfo.delete();
                    break;

                case 6:
                    // Bookmarks this browser before opening the typed folder. The path is made to
                    // end and start with '/', so "a/b" becomes "/a/b/".
                    history.addElement(this);
                    historyIndex = history.size() - 1;
                    String newPath = text.trim();
                    if (!newPath.endsWith("/")) {
                        newPath = newPath + "/";
                    }
                    if (!newPath.startsWith("/")) {
                        newPath = "/" + newPath;
                    }
                    new FileBrowser(display, list, newPath);
                    break;
            }
            refresh();
        }
    }

    /**
     * Runs on the loader thread. It walks entries in order and asks Resources.readImage for a 32
     * by 32 version of each image. A row's icon is replaced only when the result fits within 32 by
     * 32. Rows are updated by index, so they must still match entries.
     */
    public final void run() {
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                // waits while another screen is shown, stops once the browser is left
                while (display.getCurrent() != list && loading == true) {
                }
                if (loading == false) {
                    break;
                }
                String entry = entries[i];
                int type = Resources.getFileType(entry);
                if (type == 2) {
                    ImageInfo imageInfo = Resources.readImage(entry, 32, 32);
                    if (imageInfo != null) {
                        javax.microedition.lcdui.Image image = imageInfo.image;
                        if (image != null && image.getWidth() <= 32 && image.getHeight() <= 32) {
                            list.set(i, list.getString(i), image);
                        }
                    }
                }
            }
        }
        // Drops the thread reference once the walk ends or is stopped.
        loaderThread = null;
    }

    /**
     * Flips the shared preview switch, which only affects later refreshes. It then shows a notice
     * that hides itself after a delay of 2500 and ends with the new status word.
     */
    public static void togglePreview(Display display, Displayable returnScreen) {
        previewEnabled = !previewEnabled;
        String status = null;
        if (previewEnabled == true) {
            status = "включен";
        } else {
            status = "выключен";
        }
        AboutForm aboutForm = new AboutForm(display, returnScreen);
        aboutForm.title = "";
        aboutForm.autoHide = true;
        aboutForm.delay = 2500;
        aboutForm.color = 255;
        aboutForm.lines = new String[]{" ", " ", "Предпросмотр", status};
        aboutForm.show();
    }

    public final void showList() {
        display.setCurrent(list);
    }

    /**
     * Saves the editor. The text of field 1 is encoded with writeUTF, a two-byte length followed
     * by modified UTF-8, to match the readUTF used when opening .UTF files. It is written to the
     * name in field 0 inside this folder. writeUTF throws for text over 65535 encoded bytes, and
     * then nothing is written. Errors are swallowed, and the list is restored and refreshed either
     * way.
     */
    public final void onFormSubmit(FileEditForm editForm) {
        try {
            TextField textField = (TextField) editForm.get(1);
            String content = textField.getString();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(content);
            byte[] data = baos.toByteArray();
            TextField nameField = (TextField) editForm.get(0);
            FileInfo fileInfo = new FileInfo(path + nameField.getString());
            fileInfo.write(data);
            baos.close();
        } catch (IOException _e) {
        }

        display.setCurrent(list);
        refresh();
    }
}
