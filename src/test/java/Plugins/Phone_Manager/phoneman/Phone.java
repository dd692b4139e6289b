/*
 * Starts PhoneMan in headless MicroEmulator and drives it only by reading the current screen and
 * sending commands and key codes. It waits by polling, not by events. start() must run first: it
 * fills menu and sawSplash, which the other helpers and the tests rely on. Each composite step
 * (choose, browse, answer) fires a command or key, then waits for the screen it expects, so a
 * wrong screen fails the test after eight seconds instead of hanging.
 */
package Plugins.Phone_Manager.phoneman;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import Plugins.Phone_Manager.com.telecom.AboutForm;
import Plugins.Phone_Manager.com.telecom.MessageBox;
import midlettocoreletlib.lcdui.TextField;

/** Starts PhoneMan in MicroEmulator (Headless) and drives it as the emulator's keys do. */
final class Phone {

	/** The phone's memory: user.home is target/phone (pom.xml). */
	static final File FS = new File(System.getProperty("user.home"), ".microemulator/filesystem");

	static List menu;
	static boolean sawSplash;

	static void start() {
		// Loads classes through the system loader, keeps record stores in files, and uses the
		// JSR-75 file system implementation and the given device description. The MIDlet class is
		// named last.
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "file", "--impl",
				"org.microemu.cldc.file.FileSystem", "--device", "org/microemu/device/default/motorola.xml",
				PhoneMan.class.getName() });
		sawSplash = false;
		waitFor("the menu", () -> {
			Displayable d = current();
			// The splash may be gone before the menu appears, so |= keeps a single sighting across
			// the polls.
			sawSplash |= d instanceof AboutForm && ((AboutForm) d).bShowPic;
			return d instanceof List && "Phone manager".equals(d.getTitle());
		});
		menu = (List) current();
	}

	static boolean running() {
		return MIDletBridge.getCurrentMIDlet() instanceof PhoneMan;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void show(Displayable d) {
		display().setCurrent(d);
		// Returns only once the display reports this screen, so the next step acts on it.
		waitFor("shown", () -> current() == d);
	}

	static void waitFor(String what, BooleanSupplier done) {
		// Polls every 10 ms for up to 8000 ms. fail throws, which ends the loop, and its message
		// names the screen shown at that moment.
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + ", current: " + current());
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for a screen of this class (and title, if given) and gives it. */
	static <T> T screen(Class<T> type, String title) {
		waitFor(type.getSimpleName() + " " + title, () -> type.isInstance(current())
				&& (title == null || title.equals(current().getTitle())));
		return type.cast(current());
	}

	/** Fires the current screen's command with this label. */
	static void command(String label) {
		Displayable d = current();
		// Searches only the shown screen's commands and sends the first one with an equal label
		// for the Displayable read before the loop.
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			Command c = ((CommandUI) ui).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, d);
				return;
			}
		}
		fail("no command " + label + " on " + d.getTitle());
	}

	/** Fires a command in one of the browser's submenus (Файл, Переход, Навигация). */
	static void choose(String submenu, String label) {
		command(submenu);
		// The submenu opens as a CommandChooser titled with its name. After Ok, the helper waits
		// for it to go so the command's effect can be checked.
		CommandChooser chooser = screen(CommandChooser.class, submenu);
		chooser.setSelectedIndex(indexOf(chooser, label), true);
		command("Ok");
		waitFor("the chooser to close", () -> current() != chooser);
	}

	/** Opens the list entry with this label (select key). */
	static void open(List list, String entry) {
		list.setSelectedIndex(indexOf(list, entry), true);
		key(-20);
	}

	/** Opens a root from the menu, then the folders named. */
	static List browse(String root, String... folders) {
		show(menu);
		open(menu, root);
		List list = screen(List.class, root);
		for (String folder : folders) {
			// Each opened folder's list is titled with its full path: "/c/" plus "music" gives
			// "/c/music/", while the entry reads "[music]".
			String path = list.getTitle() + folder + "/";
			open(list, "[" + folder + "]");
			list = screen(List.class, path);
		}
		return list;
	}

	/** Answers the message box shown, typing text first if not null. */
	static void answer(String text, String button) {
		MessageBox box = screen(MessageBox.class, null);
		if (text != null) ((TextField) box.get(0)).setString(text);
		command(button);
		waitFor("the box to close", () -> current() != box);
	}

	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
	}

	static int indexOf(List list, String label) {
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(label)) return i;
		}
		fail("no " + label + " in " + list.getTitle());
		// Never reached, since fail throws; the return only satisfies the compiler.
		return -1;
	}

	static String[] items(List list) {
		String[] items = new String[list.size()];
		for (int i = 0; i < items.length; i++) items[i] = list.getString(i);
		return items;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared in the object's own class, not inherited
		// ones. setAccessible opens private fields such as the player's.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
