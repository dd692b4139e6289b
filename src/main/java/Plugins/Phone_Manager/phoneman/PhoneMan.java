/*
 * Main application class. It fills a menu with the file roots and sends each menu command to its
 * own screen: tree, browser, properties, favourites, help, about, MP3 player, memory info or
 * folder input. Favourites and the preview flag are read from record stores on the first startApp
 * and written back in destroyApp. pauseApp keeps the visible screen, so a later startApp shows it
 * again instead of starting over. Typed folder paths come back through onResult with id 2, and the
 * static instance lets exitApp shut the application down from other classes.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.Vector;

import javax.microedition.media.Manager;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.List;
import midlettocoreletlib.midlet.MIDlet;

import Plugins.Phone_Manager.com.telecom.AboutForm;
import Plugins.Phone_Manager.com.telecom.FileInfo;
import Plugins.Phone_Manager.com.telecom.InputListener;
import Plugins.Phone_Manager.com.telecom.MessageBox;
import Plugins.Phone_Manager.com.telecom.RecordStorage;

/**
 * Главный класс приложения.
 */
public class PhoneMan extends MIDlet implements CommandListener, InputListener {

	// –– Private fields ––
	private Display display;
	private List menu;
	/**
	 * Null only before the first pause, which is how startApp tells a first start from a resume.
	 */
	private Displayable current = null; // экран, активный в момент паузы


	private Command exitCommand = new Command("Выход", Command.CANCEL, 0);
	private Command openCommand = new Command("Открыть", Command.OK, 0);
	private Command propertiesCommand = new Command("Свойства", Command.ITEM, 2);
	private Command mp3Command = new Command("MP3 Player", Command.ITEM, 2);
	private Command setFolderCommand = new Command("Задать папку", Command.ITEM, 2);
	private Command favoritesCommand = new Command("Избранное", Command.ITEM, 2);
	private Command previewCommand = new Command("Предпросмотр", Command.ITEM, 2);
	private Command infoCommand = new Command("Информация", Command.ITEM, 2);
	private Command helpCommand = new Command("Помощь", Command.ITEM, 2);
	private Command aboutCommand = new Command("О программе", Command.ITEM, 2);
	private Command treeCommand = new Command("Дерево", Command.OK, 0);

	/** Корневые папки, показанные в меню. */
	private String paths[] = null;
	/**
	 * Set in the constructor; until then exitApp returns without doing anything.
	 */
	private static PhoneMan instance = null;

	/**
	 * Cleared and refilled on each showMp3Player call, then given to the player as its playlist.
	 */
	private Vector mp3Files = new Vector();
	/**
	 * Set in startApp: true when Manager reports at least one content type for the "file"
	 * protocol.
	 */
	public static boolean fileSupported = false;

	// –– MIDlet methods ––

	public PhoneMan() {
		instance = this;
		display = Display.getDisplay(this);

		menu = new List("Phone manager", List.IMPLICIT);

		menu.addCommand(exitCommand);
		menu.addCommand(treeCommand);
		menu.addCommand(propertiesCommand);
		menu.addCommand(mp3Command);
		menu.addCommand(favoritesCommand);
		menu.addCommand(setFolderCommand);
		menu.addCommand(infoCommand);
		menu.addCommand(previewCommand);
		menu.addCommand(helpCommand);
		menu.addCommand(aboutCommand);
		menu.addCommand(exitCommand);
		// Selecting a root fires openCommand, which opens that root in a FileBrowser.
		menu.setSelectCommand(openCommand);
		menu.setCommandListener(this);

		// Created before loadRoots, which appends its items with Resources icons.
		new Resources();

		// Menu item i stands for paths[i]; the open and properties branches rely on this match.
		loadRoots();
	}

	public final void startApp() {

		if (null == current) {
			// loadSettings adds to Favorites.favorites without clearing it, so it runs only on the
			// first start.
			loadSettings();

			AboutForm.showSplash(display, menu);

			String types[] = Manager.getSupportedContentTypes("file");
			if ((types == null || types.length <= 0)) fileSupported = false;
			else fileSupported = true;

		}
		else display.setCurrent(current);
	}

	public final void pauseApp() {
		// Kept so that startApp can show this screen again after the pause.
		current = display.getCurrent();
	}

	public final void destroyApp(boolean unconditional) {
		saveSettings();
		display.setCurrent(null);
	}

	// –– Private methods ––

	/**
	 * Заполняет меню корневыми папками.
	 */
	private void loadRoots() {
		paths = null;
		try {
			paths = FileInfo.listRoots();
			for (int i = 0; i < paths.length; ++i)
				menu.append(paths[i], Resources.rootIcon);
		} catch (Exception e1) {
			menu.append("Access denied.", Resources.errorIcon);
		}
	}

	// –– Public static methods ––

	/**
	 * Завершает приложение: вызывает destroyApp(), затем notifyDestroyed().
	 */
	public static void exitApp() {
		// Nothing to shut down before the constructor has run.
		if (null == instance) return;
		instance.destroyApp(false);
		instance.notifyDestroyed();
	}

	// –– CommandListener implementation ––

	public final void commandAction(Command command, Displayable displayable) {

		if (command == treeCommand) new TreeForm(display, menu);

		else if (command == infoCommand) {
			// Runs the collector first so that freeMemory also counts memory that could be
			// reclaimed.
			System.gc();
			String info = "";
			info = info + "Память:\n";
			info = info + "Всего: " + Runtime.getRuntime().totalMemory() + " байт\n";
			info = info + "Свободно: " + Runtime.getRuntime().freeMemory() + " байт\n";

			// Id 1 has no case in onResult, so closing the box only brings the menu back.
			new MessageBox(1, display, this,
					"Информация", info, 0, false);
		}

		else if (command == exitCommand) {
			destroyApp(false);
			notifyDestroyed();
		}

		else if (command == helpCommand) new HelpForm(display, menu);

		else if (command == openCommand) {
			// -1 means nothing is selected, and then no browser is opened.
			int selected = menu.getSelectedIndex();

			if (selected != -1) {
				new FileBrowser(display, menu, paths[selected]);
			}
		}

		else if (command == propertiesCommand) {

			int index = menu.getSelectedIndex();
			if (index != -1) new PropertiesForm(display, menu, paths[index]);
		}
		else if (command==mp3Command) {
			showMp3Player();
		}
		else if (command == setFolderCommand) {
			// Id 2 matches the folder-input case in onResult.
			new MessageBox(2, display, this, "Папка:", "", 2, true);
		}
		else if (command == previewCommand) {
			FileBrowser.togglePreview(display, menu);
		}
		else if (command == favoritesCommand) new Favorites(display, menu);
		else if (command == aboutCommand) showAbout(display, menu);
	}

	// –– InputListener implementation ––

	public final void onResult(int id, int state, String text) {
		// Every result returns to the root menu first, whatever the id or state.
		this.display.setCurrent(this.menu);

		switch (id) {
			// ввод папки
			case 2:

				// подтверждение ввода
				if (state == 1) {
					// Normalises the typed path: for example "e:/Music " trims to "e:/Music", gets
					// "/" added at the end as "e:/Music/", then "/" added at the front as
					// "/e:/Music/".
					String path = text.trim();
					if(!path.endsWith("/")) path += "/";
					if(!path.startsWith("/")) path = "/" + path;

					FileBrowser browser = new FileBrowser(display, this.menu, path);
					// The new browser is added to the shared history, and the index points at this
					// newest entry.
					FileBrowser.history.addElement(browser);
					FileBrowser.historyIndex = FileBrowser.history.size() - 1;
				}
				break;
		}
	}

	public static void showAbout(Display display, Displayable closeTo) {
		AboutForm af = new AboutForm(display, closeTo);
		// Configures the about screen before show(): a logo picture from the resources, a delay of
		// 30000, a colour of 0xff, and header and credit lines.
		af.bShowPic = true;
		af.delay = 30000;
		af.picFileName = "/Plugins/Phone_Manager/res/logo.png";
		af.color = 0xff;
		String strHeader[] = {
				"Phone Manager",
				"Версия от 12/12/2005"
		};
		af.strHeader = strHeader;
		String strCredits[] = {
				"Петров А.А.",
				"Северодвинск, 2005"
		};
		af.strCredits = strCredits;

		af.show();
	}

	/**
	 * Depth-first walk: every listed entry is used as a full path, folders are searched
	 * recursively, and file names ending in ".MP3" in any letter case are collected.
	 */
	private void collectMp3(String path) {
		FileInfo fi = new FileInfo(path);

		String files[] = fi.list();
		if(files == null) return;
		for(int j=0; j<files.length; j++) {

			FileInfo fit = new FileInfo(files[j]);
			if(fit.isDirectory()) collectMp3(files[j]);
			else {
				if(files[j].toUpperCase().endsWith(".MP3")) mp3Files.addElement(files[j]);
			}
		}
	}

	private void showMp3Player() {
		mp3Files.removeAllElements();
		String roots[] = FileInfo.listRoots();
		for(int i=0; i<roots.length; i++) collectMp3(roots[i]);

		// With no MP3 files found, no player is opened.
		if (mp3Files.isEmpty()) return;

		// Starts with the first file found; the whole list is the playlist, beginning at index 0.
		PlayerCanvas player = PlayerCanvas.open(display, menu, mp3Files.elementAt(0) + "");
		player.playlist = mp3Files;
		player.index = 0;
		return;
	}

	/**
	 * Any exception is swallowed, so a failed save ends quietly. Each favourite is stored as a
	 * string, and the settings store holds one record, "true" or "false", for the preview flag.
	 */
	private static void saveSettings() {
		try {
			// Сохраняем избранное
			RecordStorage rsFav = new RecordStorage("FAVORITES");
			String favStrings[] = new String[Favorites.favorites.size()];

			for (int i = 0; i < Favorites.favorites.size(); i++) {
				favStrings[i] = Favorites.favorites.elementAt(i) + "";
			}
			rsFav.write(favStrings);

			// Сохраняем настройки
			RecordStorage rsSet = new RecordStorage("SETTINGS");
			String prViewStrings[] = new String[1];

			prViewStrings[0] = FileBrowser.previewEnabled ? "true" : "false";
			rsSet.write(prViewStrings);
		} catch (Exception e) {}
	}
	private static void loadSettings() {
		try {
			// Загружаем избранное
			RecordStorage rsFav = new RecordStorage("FAVORITES");
			String favStrings[] = rsFav.read();

			for (int i = 0; i < favStrings.length; i++) {
				// Added to whatever favourites are already held.
				Favorites.favorites.addElement(favStrings[i]);
			}

			// Загружаем настройки
			RecordStorage rsSet = new RecordStorage("SETTINGS");
			String prViewStrings[] = rsSet.read();
			// When no settings are stored, previewEnabled keeps its current value.
			if(prViewStrings == null || prViewStrings.length==0) return;
			if(prViewStrings[0].equals("true")) FileBrowser.previewEnabled = true;
			else FileBrowser.previewEnabled = false;

		} catch (Exception e) {}
	}

}
