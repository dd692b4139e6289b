/*
 * Holds the program's icons in static fields that the constructor fills, plus shared helpers for
 * paths, file types, Windows-1251 bytes, dates and pictures. getFileType turns a path into a
 * number from 0 to 5, and getIcon uses that number as an index into typeIcons. Because of that,
 * icons stay null until a Resources object has been built. readImage reads a file through
 * FileInfo, decodes it and scales it into an ImageInfo.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

import Plugins.Phone_Manager.com.telecom.FileInfo;

/**
 * Значки программы и общие функции для путей, типов файлов, текста и картинок.
 */
public final class Resources {

	// –– Значки ––
	public static Image rootIcon;
	public static Image errorIcon;
	public static Image folderIcon;
	public static Image audioFolderIcon;
	public static Image pictureFolderIcon;
	public static Image videoFolderIcon;
	public static Image cutIcon;
	public static Image leftSoftKeyIcon;
	public static Image rightSoftKeyIcon;
	public static Image soundOnIcon;
	public static Image soundOffIcon;

	/** Значки файлов по типу из getFileType() */
	private static Image typeIcons[] = new Image[6];

	/**
	 * Indexed by the type number of getFileType, whose loop starts at 2. The audio row stays empty
	 * because audio is decided by PlayerCanvas.mimeTypeOf before this table is read.
	 */
	private static final String typeExtensions[][] = {
			{},
			{},
			{ ".PNG", ".JPG", ".GIF" },
			{}, // звук: типы плеера, PlayerCanvas.mimeTypeOf()
			{ ".3GP", ".MP4" },
			{ ".TXT" }
	};

	/**
	 * Загружает значки из /Plugins/Phone_Manager/res/.
	 */
	public Resources() {
		// load gives null on any failure, so every icon field may be null. Each new Resources
		// object loads and assigns all of them again.
		rootIcon = load("root");
		errorIcon = load("error");
		folderIcon = load("folder");
		audioFolderIcon = load("audio_folder");
		pictureFolderIcon = load("picture_folder");
		videoFolderIcon = load("video_folder");
		cutIcon = load("cut");
		leftSoftKeyIcon = load("left_soft_key");
		rightSoftKeyIcon = load("right_soft_key");
		soundOnIcon = load("sound_on");
		soundOffIcon = load("sound_off");

		typeIcons[0] = folderIcon;
		typeIcons[1] = load("file");
		typeIcons[2] = load("image");
		typeIcons[3] = load("audio");
		typeIcons[4] = load("video");
		typeIcons[5] = load("text");
	}

	private static Image load(String name) {
		try {
			return Image.createImage("/Plugins/Phone_Manager/res/" + name + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Последняя часть пути (пустая для папки).
	 */
	public static String getFileName(String path) {
		// "/c/a.png" gives "a.png". "/c/music/" gives "" because the last slash is the final
		// character. A path with no slash comes back whole, since lastIndexOf returns -1.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 0 - папка, 2 - картинка, 3 - звук, 4 - видео, 5 - текст, 1 - прочие файлы.
	 */
	public static int getFileType(String path) {
		// Upper-casing once makes the extension match ignore case: "b.Png" ends with ".PNG" and
		// gives 2.
		String upper = path.toUpperCase();
		if (upper.endsWith("/")) return 0;
		if (!PlayerCanvas.mimeTypeOf(path).equals("")) return 3;
		for (int type = 2; type < typeExtensions.length; type++) {
			for (int i = 0; i < typeExtensions[type].length; i++) {
				if (upper.endsWith(typeExtensions[type][i])) return type;
			}
		}
		return 1;
	}

	public static Image getIcon(String path) {
		return typeIcons[getFileType(path)];
	}

	/**
	 * Подпись папки в списке.
	 */
	public static String formatFolderName(String name) {
		return "[" + name + "]";
	}

	/**
	 * Байт текста в кодировке Windows-1251 в символ.
	 */
	public static char byteToChar(byte b) {
		// Masking turns the signed byte into 0..255. Codes from 0xC0 up map one to one onto
		// U+0410..U+044F, so 0xFF gives U+044F; unlisted codes keep their value.
		int code = b & 0xFF;
		if (code >= 0xC0) return (char) (code - 0xC0 + 0x0410); // А..я
		if (code == 0xA8) return '\u0401'; // Ё
		if (code == 0xB8) return '\u0451'; // ё
		if (code == 0xB9) return '\u2116'; // №
		return (char) code;
	}

	/**
	 * Дата и время: дд.мм.гггг чч:мм
	 */
	public static String formatDate(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		// Calendar.MONTH counts from zero, hence the +1. The year is not padded.
		return PlayerCanvas.twoDigits(c.get(Calendar.DAY_OF_MONTH)) + "."
				+ PlayerCanvas.twoDigits(c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR) + " "
				+ PlayerCanvas.twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
				+ PlayerCanvas.twoDigits(c.get(Calendar.MINUTE));
	}

	/**
	 * Читает картинку и вписывает её в width x height с сохранением пропорций.
	 * realWidth, realHeight - настоящие ширина и высота; null, если файл не картинка.
	 */
	public static ImageInfo readImage(String path, int width, int height) {
		byte data[] = new FileInfo(path).readBytes();
		if (data == null) return null;

		Image source;
		try {
			source = Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();

		// Fits to the width first and falls back to the height. A 40x20 picture into 32x32 gives
		// 32x16. A 20x40 one would be 64 high, so it becomes 16x32.
		int newWidth = width;
		int newHeight = h * width / w;
		if (newHeight > height) {
			newHeight = height;
			newWidth = w * height / h;
		}
		// Keeps both sides at least 1: 1000x1 into 32x32 would otherwise get a height of 0.
		newWidth = Math.max(1, newWidth);
		newHeight = Math.max(1, newHeight);

		int pixels[] = new int[w * h];
		source.getRGB(pixels, 0, w, 0, 0, w, h);
		source = null;
		int scaled[] = new int[newWidth * newHeight];
		for (int y = 0; y < newHeight; y++) {
			for (int x = 0; x < newWidth; x++) {
				// Nearest-neighbour sampling: target column x reads source column x*w/newWidth,
				// which stays below w. With w 40 and newWidth 32, x 31 reads column 38.
				scaled[y * newWidth + x] = pixels[(y * h / newHeight) * w + x * w / newWidth];
			}
		}

		ImageInfo info = new ImageInfo();
		info.image = Image.createRGBImage(scaled, newWidth, newHeight, true);
		// The sizes before scaling, not those of the returned image.
		info.realWidth = w;
		info.realHeight = h;
		return info;
	}
}
