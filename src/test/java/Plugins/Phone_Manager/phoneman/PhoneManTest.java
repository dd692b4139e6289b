/*
 * JUnit tests that use the program only through Phone, as a user would, and then check the
 * screens, list entries and files on the emulated memory. Before each test, setUp rebuilds a fixed
 * tree: root c with folders empty, music and Picture plus four files, and root e with one mp3.
 * setUp also starts the emulator if needed, clears the static state of FileBrowser and Favorites,
 * and shows the main menu. Most expected counts, sizes and orders follow from that tree, so
 * changing makeFiles means changing the assertions. The last tests cover the error paths.
 */
package Plugins.Phone_Manager.phoneman;

import static Plugins.Phone_Manager.phoneman.Phone.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Test;

import Plugins.Phone_Manager.com.telecom.AboutForm;
import Plugins.Phone_Manager.com.telecom.MessageBox;
import midlettocoreletlib.lcdui.TextField;

/** What the program does, through PhoneMan running in MicroEmulator; then the error paths. */
public class PhoneManTest {

	/**
	 * Root c of the emulated memory, listed by the program as "/c/".
	 */
	static final File C = new File(FS, "c");

	@Before
	public void setUp() throws Exception {
		// Tests rename, move and delete files, so each test gets a fresh tree.
		makeFiles();
		// The emulator stays up between tests. Only the tests that exit the MIDlet make the next
		// setUp start it again.
		if (!running()) start();
		// These statics outlive a test in the same JVM, so they are reset here.
		FileBrowser.previewEnabled = false;
		FileBrowser.history.removeAllElements();
		Favorites.favorites.removeAllElements();
		show(menu);
	}

	static void makeFiles() throws Exception {
		// Deletes FS itself as well; the mkdirs calls below recreate it.
		deleteTree(FS);
		new File(C, "empty").mkdirs();
		new File(C, "music").mkdirs();
		new File(C, "Picture").mkdirs();
		new File(FS, "e").mkdirs();
		// b.png is 40x20 (wide) and a.png is 20x40 (tall). The viewer and preview tests work out
		// their sizes from these.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(C, "Picture/b.png"));
		ImageIO.write(new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB), "png", new File(C, "Picture/a.png"));
		// Ends in .gif, so it is typed as a picture but cannot be decoded.
		write("Picture/bad.gif", "not an image".getBytes());
		// 8000 frames a second, 8-bit mono: 4000 bytes are 4000 frames, which is 500000
		// microseconds as the player test expects.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4000]), format, 4000),
				AudioFileFormat.Type.WAVE, new File(C, "music/x.wav")); // 0.5 s
		write("music/song.mp3", new byte[100]);
		Files.write(new File(FS, "e/song2.mp3").toPath(), new byte[100]);
		// Encoded as Windows-1251 with two line feeds, which the text viewer is expected to drop.
		write("readme.txt", "Привет, мир!\nВторая строка\n".getBytes("windows-1251"));
		// writeUTF writes a two-byte length and then modified UTF-8, the format the notepad test
		// reads back with readUTF.
		DataOutputStream utf = new DataOutputStream(new FileOutputStream(new File(C, "note.utf")));
		utf.writeUTF("Заметка");
		utf.close();
		write("clip.3gp", new byte[64]);
	}

	static void write(String name, byte[] data) throws Exception {
		Files.write(new File(C, name).toPath(), data);
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		// listFiles gives null for plain files. Children go first because File.delete fails on a
		// folder that is not empty.
		if (children != null) for (File child : children) deleteTree(child);
		f.delete();
	}

	static String text(Form form, int i) {
		// Throws ClassCastException if item i is not a StringItem.
		return ((StringItem) form.get(i)).getText();
	}

	@Test
	public void startShowsSplashThenRoots() {
		// Set by the start in setUp or by an earlier start in this JVM.
		assertTrue(sawSplash);
		assertArrayEquals(new String[] { "/c/", "/e/" }, items(menu));
	}

	@Test
	public void browseListsFoldersFirstSortedAndBackReturns() {
		List c = browse("/c/");
		// Bracketed folders come first, then files. "[Picture]" precedes "[empty]" as ordering by
		// char code would put it, capital P before lowercase e.
		assertArrayEquals(new String[] { "[Picture]", "[empty]", "[music]", "clip.3gp", "note.utf", "readme.txt" },
				items(c));
		// Index 5 is readme.txt, whose icon must be the very object getIcon gives for any .txt
		// path.
		assertSame(Resources.getIcon("x.txt"), c.getImage(5));
		command("Назад");
		screen(List.class, "Phone manager");
	}

	@Test
	public void imageViewerFitsZoomsMovesShowsInfoAndReturns() {
		List pictures = browse("/c/", "Picture");
		open(pictures, "b.png");
		ImageViewCanvas canvas = screen(ImageViewCanvas.class, null);
		// Key -23 leads to the info form, as the following wait checks.
		key(-23);
		Form info = screen(ImageInfoForm.class, "b.png");
		// Item 0 holds the real width of b.png. Item 2, the current width, equals the canvas width
		// because a wide picture is fitted to it.
		assertEquals("Ширина: 40\n", text(info, 0));
		assertEquals("Текущая ширина: " + canvas.getWidth() + "\n", text(info, 2));
		command("Закрыть");
		screen(ImageViewCanvas.class, null);
		key(-1); // zoom in: 160x120
		key(-2); // previous image of the folder: a.png, 20x40, fitted into 160x120 turned upright: 79x158
		key(-23);
		info = screen(ImageInfoForm.class, "a.png");
		assertEquals("Текущая высота: 158\n", text(info, 3));
		command("Закрыть");
		screen(ImageViewCanvas.class, null);
		// Number key 0 leaves the viewer for the list.
		key(Canvas.KEY_NUM0);
		screen(List.class, "/c/Picture/");
		// The list selection follows the picture shown last, not the one opened.
		assertEquals("a.png", pictures.getString(pictures.getSelectedIndex()));
	}

	@Test
	public void playerPlaysStopsResumesAndGoesOnAtEnd() throws Exception {
		List music = browse("/c/", "music");
		open(music, "x.wav");
		PlayerCanvas canvas = screen(PlayerCanvas.class, null);
		// The player is read by reflection from the canvas's private field.
		Player player = (Player) field(canvas, "player");
		assertEquals(Player.STARTED, player.getState());
		// Media durations are in microseconds.
		assertEquals(500000, player.getDuration());
		key(-6);
		// PREFETCHED is the state a Player returns to when stopped. Key -1 then starts it again.
		waitFor("stopped", () -> player.getState() == Player.PREFETCHED);
		key(-1);
		waitFor("started", () -> player.getState() == Player.STARTED);
		// end of media: the next file of the folder, from the start of the list
		waitFor("next file", () -> {
			try {
				return "/c/music/song.mp3".equals(field(canvas, "path"));
			} catch (Exception e) {
				return false;
			}
		});
		key(Canvas.KEY_NUM0);
		screen(List.class, "/c/music/");
		// Leaving the player canvas closes its Player.
		assertEquals(Player.CLOSED, player.getState());
		// a file gone from the memory: nothing plays, and right still goes to the next one
		new File(C, "music/x.wav").delete();
		open(music, "x.wav");
		screen(PlayerCanvas.class, null);
		key(-5);
		key(Canvas.KEY_NUM0);
		screen(List.class, "/c/music/");
		// After key -5 and leaving, the list selection has moved on to song.mp3.
		assertEquals("song.mp3", music.getString(music.getSelectedIndex()));
	}

	@Test
	public void mp3PlayerPlaysEveryMp3OfAllRootsOnce() {
		// Runs twice so the second opening shows whether the playlist piles up entries.
		for (int i = 0; i < 2; i++) {
			show(menu);
			command("MP3 Player");
			PlayerCanvas player = screen(PlayerCanvas.class, null);
			// Collects the mp3 files of both roots; x.wav is left out although it is audio.
			assertEquals(Arrays.asList("/c/music/song.mp3", "/e/song2.mp3"), player.playlist);
			key(Canvas.KEY_NUM0);
			screen(List.class, "Phone manager");
		}
	}

	@Test
	public void videoShowsCanvasAndAnErrorInABox() {
		List c = browse("/c/");
		open(c, "clip.3gp");
		// 64 zero bytes are enough for the video canvas to appear.
		screen(VideoCanvas.class, null);

		c = browse("/c/");
		// Removed after the list was built, so opening it reaches the error path.
		new File(C, "clip.3gp").delete();
		open(c, "clip.3gp");
		screen(MessageBox.class, "Ошибка");
		command("Ok");
		screen(List.class, "/c/");
	}

	@Test
	public void textFileIsShownDecodedWithoutLineFeeds() {
		open(browse("/c/"), "readme.txt");
		Form form = screen(Form.class, "readme.txt");
		// Decoded from Windows-1251 with the line feeds removed.
		assertEquals("Привет, мир!Вторая строка", text(form, 0));
		command("Назад");
		List c = screen(List.class, "/c/");
		// a file gone from the memory: an empty text
		new File(C, "readme.txt").delete();
		open(c, "readme.txt");
		// A file that is gone gives an empty text rather than an error screen.
		assertEquals("", text(screen(Form.class, "readme.txt"), 0));
	}

	@Test
	public void utfNotepadOpensSavesAndStartsANewFile() throws Exception {
		List c = browse("/c/");
		open(c, "note.utf");
		FileEditForm edit = screen(FileEditForm.class, null);
		assertEquals("note.utf", ((TextField) edit.get(0)).getString());
		assertEquals("Заметка", ((TextField) edit.get(1)).getString());
		((TextField) edit.get(1)).setString("Новый текст");
		command("Сохранить");
		screen(List.class, "/c/");
		// The saved file must be readable with readUTF, i.e. written in the same format.
		assertEquals("Новый текст", new DataInputStream(Files.newInputStream(new File(C, "note.utf").toPath())).readUTF());

		// With a file selected that is not .utf, the notepad opens a new file with a default name
		// and placeholder text.
		c.setSelectedIndex(indexOf(c, "readme.txt"), true);
		command("UTF Notepad");
		edit = screen(FileEditForm.class, null);
		assertEquals("myutf.utf", ((TextField) edit.get(0)).getString());
		assertEquals("<empty>", ((TextField) edit.get(1)).getString());
		command("Отмена");
		screen(List.class, "/c/");
	}

	@Test
	public void copyAndCutPasteIntoAnotherFolderOrTheSame() {
		List c = browse("/c/");
		c.setSelectedIndex(indexOf(c, "readme.txt"), true);
		choose("Файл", "Копировать");
		List music = browse("/c/", "music");
		choose("Файл", "Вставить");
		assertTrue(new File(C, "music/readme.txt").exists());
		// A copy leaves the source in place.
		assertTrue(new File(C, "readme.txt").exists());

		c = browse("/c/");
		int note = indexOf(c, "note.utf");
		c.setSelectedIndex(note, true);
		choose("Файл", "Вырезать");
		// A cut entry is marked with cutIcon before the paste.
		assertSame(Resources.cutIcon, c.getImage(note));
		music = browse("/c/", "music");
		choose("Файл", "Вставить");
		assertTrue(new File(C, "music/note.utf").exists());
		assertFalse(new File(C, "note.utf").exists());
		assertTrue(Arrays.asList(items(music)).contains("note.utf"));
		// cut and pasted into its own folder, the file stays
		music.setSelectedIndex(indexOf(music, "note.utf"), true);
		choose("Файл", "Вырезать");
		choose("Файл", "Вставить");
		assertTrue(new File(C, "music/note.utf").exists());
	}

	@Test
	public void renameRenamesAndAnEmptyNameChangesNothing() {
		List c = browse("/c/");
		c.setSelectedIndex(indexOf(c, "readme.txt"), true);
		choose("Файл", "Переименовать");
		// The rename box starts with the current name filled in.
		assertEquals("readme.txt", ((TextField) screen(MessageBox.class, "Новое имя:").get(0)).getString());
		answer("renamed.txt", "Ok");
		assertFalse(new File(C, "readme.txt").exists());
		assertTrue(new File(C, "renamed.txt").exists());
		assertTrue(Arrays.asList(items(c)).contains("renamed.txt"));

		c.setSelectedIndex(indexOf(c, "renamed.txt"), true);
		choose("Файл", "Переименовать");
		// A name of only spaces leaves the file as it was.
		answer("  ", "Ok");
		assertTrue(new File(C, "renamed.txt").exists());
	}

	@Test
	public void deleteAsksAndCancelKeepsTheFile() {
		List c = browse("/c/");
		c.setSelectedIndex(indexOf(c, "clip.3gp"), true);
		choose("Файл", "Удалить");
		// Cancel keeps the file; Ok deletes it and removes the entry from the list.
		answer(null, "Отмена");
		assertTrue(new File(C, "clip.3gp").exists());

		c.setSelectedIndex(indexOf(c, "clip.3gp"), true);
		choose("Файл", "Удалить");
		answer(null, "Ok");
		assertFalse(new File(C, "clip.3gp").exists());
		assertFalse(Arrays.asList(items(c)).contains("clip.3gp"));
	}

	@Test
	public void propertiesOfAFolderCountTheWholeTree() throws Exception {
		// Properties can be asked for a root straight from the menu.
		menu.setSelectedIndex(indexOf(menu, "/c/"), true);
		command("Свойства");
		Form form = screen(Form.class, "Свойства");
		assertEquals("  каталог\n", text(form, 3));
		// Sums the sizes of every file in the tree; Files.walk also yields folders, which add 0.
		// Integer division truncates, so a total under 1024 bytes reads "0 Кб".
		long bytes = Files.walk(C.toPath()).mapToLong(f -> f.toFile().isFile() ? f.toFile().length() : 0).sum();
		assertEquals(bytes / 1024 + " Кб\n", text(form, 5));
		command("Закрыть");
		screen(List.class, "Phone manager");

		List c = browse("/c/");
		c.setSelectedIndex(indexOf(c, "readme.txt"), true);
		command("Свойства");
		form = screen(Form.class, "Свойства");
		assertEquals("  файл\n", text(form, 3));
		// A single file shows its exact size in bytes.
		assertEquals(new File(C, "readme.txt").length() + " байт\n", text(form, 5));
	}

	@Test
	public void goToMovesTheSelectionAndUpOpensTheParent() {
		List c = browse("/c/");
		// /c/ has six entries: end is 5, middle is 3 (6/2) and start is 0.
		choose("Переход", "В конец");
		assertEquals(5, c.getSelectedIndex());
		choose("Переход", "В середину");
		assertEquals(3, c.getSelectedIndex());
		choose("Переход", "В начало");
		assertEquals(0, c.getSelectedIndex());
		browse("/c/", "music");
		choose("Переход", "Наверх");
		screen(List.class, "/c/");
	}

	@Test
	public void favoritesAddOpenAndDelete() {
		browse("/c/", "music");
		choose("Навигация", "Добавить в избранное");
		show(menu);
		command("Избранное");
		List favorites = screen(List.class, "Избранное");
		// Favorites are listed by full path.
		assertArrayEquals(new String[] { "/c/music/" }, items(favorites));
		favorites.setSelectedIndex(0, true);
		command("Открыть");
		screen(List.class, "/c/music/");
		show(favorites);
		command("Удалить");
		// Deleting empties both the shown list and the static vector.
		assertEquals(0, favorites.size());
		assertTrue(Favorites.favorites.isEmpty());
		command("Назад");
		screen(List.class, "Phone manager");
	}

	@Test
	public void bookmarksSwitchCyclesThroughBrowsers() {
		List c = browse("/c/");
		choose("Навигация", "Перейти"); // no bookmark yet: the browser stays
		assertSame(c, current());
		choose("Навигация", "Закладка");
		List music = browse("/c/", "music");
		choose("Навигация", "Закладка");
		// Bookmarks are visited in the order they were set: first the /c/ browser, then the music
		// one.
		choose("Навигация", "Перейти");
		waitFor("the first bookmark", () -> current() == c);
		choose("Навигация", "Перейти");
		waitFor("the second bookmark", () -> current() == music);
	}

	@Test
	public void setFolderOpensTheTypedPath() {
		command("Задать папку");
		// A path typed without slashes still opens "/c/music/". That folder has no subfolders, so
		// only its two files appear.
		answer("c/music", "Ok");
		List music = screen(List.class, "/c/music/");
		assertArrayEquals(new String[] { "song.mp3", "x.wav" }, items(music));

		choose("Навигация", "Задать папку");
		answer("/e/", "Ok");
		screen(List.class, "/e/");
	}

	@Test
	public void treeListsEveryFolderAndOpensTheFocusedOne() {
		command("Дерево");
		TreeForm tree = screen(TreeForm.class, null);
		String[] labels = new String[tree.size()];
		for (int i = 0; i < labels.length; i++) {
			FileItem item = (FileItem) tree.get(i);
			labels[i] = item.indent + item.label;
		}
		// Each label is indent followed by the label text: 0 for the roots and 16 for their
		// subfolders. Only folders appear, and /e/ has none.
		assertArrayEquals(new String[] { "0/c/", "16/Picture/", "16/empty/", "16/music/", "0/e/" }, labels);
		key(-6);
		// After key -6 the ticker shows the path of the focused folder.
		waitFor("the ticker", () -> tree.getTicker() != null && "/c/Picture/".equals(tree.getTicker().getString()));
		key(-20);
		screen(List.class, "/c/Picture/");
		show(tree);
		command("Открыть");
		screen(List.class, "/c/");
	}

	@Test
	public void memoryInfoShowsTotalAndFree() {
		command("Информация");
		MessageBox box = screen(MessageBox.class, "Информация");
		// Checks only the labels, since the totals depend on the host disk.
		assertTrue(text(box, 0).contains("Всего: " ));
		assertTrue(text(box, 0).contains("Свободно: "));
		command("Ok");
		screen(List.class, "Phone manager");
	}

	@Test
	public void helpShowsTheManual() {
		command("Помощь");
		Form help = screen(HelpForm.class, "Справка");
		// The help text is passed as the assertion message, so a failure prints it.
		assertTrue(text(help, 0), text(help, 0).startsWith("Phone Manager - файловый менеджер телефона."));
		command("Назад");
		screen(List.class, "Phone manager");
	}

	@Test
	public void aboutShowsLogoHeaderAndCredits() {
		command("О программе");
		AboutForm about = screen(AboutForm.class, null);
		assertTrue(about.bShowPic);
		assertEquals("Phone Manager", about.strHeader[0]);
		assertEquals("Петров А.А.", about.strCredits[0]);
		key(-21);
		screen(List.class, "Phone manager");
	}

	@Test
	public void previewTogglesWithANoticeAndShowsThumbnails() {
		command("Предпросмотр");
		AboutForm notice = screen(AboutForm.class, null);
		assertEquals("включен", notice.lines[3]);
		assertTrue(FileBrowser.previewEnabled);
		// The notice goes back to the menu without a key press.
		screen(List.class, "Phone manager"); // closes itself
		List pictures = browse("/c/", "Picture");
		// Thumbnails appear after the list is shown, hence the wait. b.png, 40x20 fitted into
		// 32x32, becomes 32x16, and a.png, 20x40, becomes 16x32.
		waitFor("the thumbnail", () -> pictures.getImage(indexOf(pictures, "b.png")).getWidth() == 32);
		assertEquals(16, pictures.getImage(indexOf(pictures, "b.png")).getHeight());
		assertEquals(32, pictures.getImage(indexOf(pictures, "a.png")).getHeight()); // loaded before b.png
		command("Назад");
	}

	@Test
	public void favoritesAndPreviewAreKeptAcrossAStart() {
		browse("/c/", "music");
		choose("Навигация", "Добавить в избранное");
		show(menu);
		command("Выход");
		waitFor("the end", () -> !running());
		// Clears the in-memory values before the restart, so the asserts below can only pass if
		// the values are loaded back from storage.
		Favorites.favorites.removeAllElements();
		FileBrowser.previewEnabled = true;
		start();
		assertEquals(Arrays.asList("/c/music/"), Favorites.favorites);
		// The stored preview setting is false, as setUp left it, and it overrides the true set
		// just before the start.
		assertFalse(FileBrowser.previewEnabled);
	}

	@Test
	public void exitFromTheBrowserEndsTheMidlet() {
		browse("/c/");
		command("Выход");
		// The browser's own Выход also ends the MIDlet.
		waitFor("the end", () -> !running());
	}

	// error path: a folder with no entries
	@Test
	public void anEmptyFolderListsNothingAndItsCommandsDoNothing() {
		// Each command below must leave the empty folder's browser shown, with nothing to act on.
		List empty = browse("/c/", "empty");
		assertEquals(0, empty.size());
		command("Свойства");
		choose("Переход", "В конец");
		choose("Файл", "Удалить");
		screen(List.class, "/c/empty/");
	}

	// error path: a file that is no image
	@Test
	public void aFileThatIsNoImageShowsTheErrorPlaceholder() {
		open(browse("/c/", "Picture"), "bad.gif");
		ImageViewCanvas canvas = screen(ImageViewCanvas.class, null);
		key(-23);
		Form info = screen(ImageInfoForm.class, "bad.gif");
		// For a file that is not a picture, the info shows the canvas width as its width.
		assertEquals("Ширина: " + canvas.getWidth() + "\n", text(info, 0));
	}
}
