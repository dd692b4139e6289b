/*
 * Full-screen viewer that loads one image scaled to a target size, draws it centred, and lets keys
 * pan, rotate, zoom through a table of target sizes, step through a Vector of paths, or open an
 * info form. loadImage is the one loading path: it reads at the current size, fits that size to
 * the image's aspect ratio, may read again, and falls back to a drawn error image. paint uses the
 * offsets and rotation set by key handling. files must be set before the next and previous keys
 * are used.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import midlettocoreletlib.lcdui.Canvas;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.List;

public final class ImageViewCanvas extends Canvas {

	private Display display;
	private Displayable returnScreen;

	private String filePath = "";
	private Image image = null;

	/**
	 * Target sizes indexed by sizeIndex; the constructor overwrites entry 0 with the full-screen
	 * size, and the arrays are static, so every instance shares them.
	 */
	private static final int[] widths = { 176, 160, 320, 640 };
	private static final int[] heights = { 220, 120, 240, 480 };

	private int sizeIndex = 0;

	private int offsetX = 0;
	private int offsetY = 0;

	private boolean canPan = true;// false while the error placeholder is
									// shown; panning and zooming are off then

	public Vector files = null;
	public int fileIndex = -1;

	private static int[] rotations = { Sprite.TRANS_NONE,
			Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 };
	/**
	 * Static, so the chosen rotation carries over to the next canvas.
	 */
	private static int rotationIndex = 0;

	private int imageWidth;
	private int imageHeight;

	ImageViewCanvas(Display display, Displayable returnScreen, String filePath) {
		this.display = display;
		this.returnScreen = returnScreen;

		this.filePath = filePath;

		setFullScreenMode(true);

		widths[0] = getWidth();
		heights[0] = getHeight();
	}

	public final void showImage() {
		loadImage();
		display.setCurrent(this);
	}

	private void loadImage() {

		// The old bitmap is dropped and collected first, so old and new need not fit in memory
		// together.
		image = null;
		System.gc();

		canPan = true;

		int width = widths[sizeIndex];
		int height = heights[sizeIndex];

		ImageInfo info;
		if ((info = Resources.readImage(filePath, width, height)) == null) {
			showErrorImage();
			repaint();
			return;
		}

		boolean mustReread = false;

		if (info != null) {

			// swap the target dimensions when the image is taller than the
			// target area
			if (info.realWidth / info.realHeight < width / height) {
				mustReread = true;
				int temp = width;
				width = height;
				height = temp;
			}

			// The image aspect over the target aspect, in thousandths. An 800x600 image with a
			// 176x220 target gives 800000/600 = 1333, times 1000 over 176000/220 = 800, so ratio =
			// 1666; the image is wider, so height becomes 220000/1666 = 132 and the target is
			// 176x132.
			int ratio = 1000 * info.realWidth / info.realHeight * 1000
					/ (1000 * width / height);

			if (info.realWidth > info.realHeight)
				height = 1000 * height / ratio;
			else
				width = ratio * width / 1000;

			if (Math.abs(ratio - 1000) > 0)
				mustReread = true;

			// The second read at the adjusted size happens only when this class lookup fails.
			boolean supportFileConnection = true;
			try {
				Class.forName("com.motorola.io.FileConnection");
			} catch (ClassNotFoundException ex) {
				supportFileConnection = false;
			}

			// reload the image with the adjusted size
			if (mustReread && !supportFileConnection) {
				info.image = null;
				System.gc();

				info = Resources.readImage(filePath, width, height);
			}

		}

		// If the second read returns null, image keeps the null set at the start and the error
		// image is drawn below.
		if (info != null) {
			image = info.image;

			imageWidth = info.realWidth;
			imageHeight = info.realHeight;
		}

		if (image == null)
			// show message instead
			showErrorImage();

		repaint();
	}

	/**
	 * Draws a screen-sized white bitmap with the icon in a 48-pixel left column, the bare file
	 * name centred at the top and two message lines centred to the right of the icon; it also cuts
	 * filePath to that bare name and turns off panning and zooming.
	 */
	private void showErrorImage() {
		// can't load file
		image = null;
		image = Image.createImage(getWidth(), getHeight());
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();

		int width = getWidth() - 48;

		Graphics g = image.getGraphics();
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());

		try {
			g.drawImage(Resources.errorIcon, 24, image.getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception ex) {
		}

		g.setColor(0, 0, 255);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		filePath = filePath.substring(filePath.lastIndexOf('/') + 1);
		g.drawString(filePath, (image.getWidth() - g.getFont().stringWidth(
				filePath)) / 2, 4, 0);

		String errorString = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438";

		g.drawString(errorString, 48 + (width - g.getFont().stringWidth(
				errorString)) / 2, (image.getHeight() - 2
				* g.getFont().getHeight()) / 2, 0);

		errorString = "\u0447\u0442\u0435\u043d\u0438\u0438 \u0444\u0430\u0439\u043b\u0430";

		g.drawString(errorString, 48 + (width - g.getFont().stringWidth(
				errorString)) / 2, image.getHeight() / 2, 0);

		canPan = false;
	}

	/**
	 * A new Sprite is built on each paint so the current transform applies; any exception, such as
	 * one from a null image, leaves only the white background.
	 */
	public final void paint(Graphics g) {

		g.setColor(255, 255, 255);// background color
		g.fillRect(0, 0, getWidth(), getHeight());

		try {
			Sprite spriteImage = new Sprite(image);

			spriteImage.setTransform(rotations[rotationIndex]);
			int w = spriteImage.getWidth(), h = spriteImage.getHeight();

			// Quarter turns swap w and h, and the centre of that box is placed at the screen
			// centre minus the pan offsets.
			switch (rotations[rotationIndex]) {
			case Sprite.TRANS_NONE:
				w = spriteImage.getWidth();
				h = spriteImage.getHeight();
				break;
			case Sprite.TRANS_MIRROR_ROT180:
				w = spriteImage.getWidth();
				h = spriteImage.getHeight();
				break;
			case Sprite.TRANS_MIRROR:
				w = spriteImage.getWidth();
				h = spriteImage.getHeight();
				break;
			case Sprite.TRANS_ROT180:
				w = spriteImage.getWidth();
				h = spriteImage.getHeight();
				break;
			case Sprite.TRANS_MIRROR_ROT270:
				w = spriteImage.getHeight();
				h = spriteImage.getWidth();
				break;
			case Sprite.TRANS_ROT90:
				w = spriteImage.getHeight();
				h = spriteImage.getWidth();
				break;
			case Sprite.TRANS_ROT270:
				w = spriteImage.getHeight();
				h = spriteImage.getWidth();
				break;
			case Sprite.TRANS_MIRROR_ROT90:
				w = spriteImage.getHeight();
				h = spriteImage.getWidth();
				break;
			}

			spriteImage.defineReferencePixel(w / 2, h / 2);
			spriteImage.setRefPixelPosition(getWidth() / 2 - offsetX,
					getHeight() / 2 - offsetY);
			spriteImage.paint(g);
		} catch (Exception ex) {
		}
	}

	/**
	 * Casts the return screen to List and selects the first entry equal to the current file name,
	 * so the list reopens on the last viewed file.
	 */
	private void returnToList() {
		image = null;
		List list = (List) returnScreen;
		String fileName = Resources.getFileName(filePath);
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(fileName)) {
				list.setSelectedIndex(i, true);
				break;
			}
		}
		display.setCurrent(returnScreen);
	}

	public final void keyReleased(int keyCode) {

		if ((keyCode == -23)) // info
		{
			new ImageInfoForm(display, this, filePath, image, imageWidth,
					imageHeight);
		} else if ((keyCode == -21 // back
		|| keyCode == Canvas.KEY_NUM0)) {
			returnToList();
		} else if ((keyCode == Canvas.KEY_POUND)) {
			rotationIndex++;

			if (rotationIndex >= rotations.length)
				rotationIndex = 0;

			repaint();
		} else if ((keyCode == Canvas.KEY_STAR)) {
			rotationIndex--;

			if (rotationIndex < 0)
				rotationIndex = rotations.length - 1;

			repaint();
		} else if ((keyCode == -5)) // next file
		{
			if (files.size() != 0) {

				// Both directions wrap around the Vector, reset the offsets and load the element's
				// string form as the new path.
				fileIndex++;

				if (fileIndex > files.size() - 1)
					fileIndex = 0;

				filePath = "" + files.elementAt(fileIndex);

				offsetX = 0;
				offsetY = 0;

				loadImage();
			}
		} else if ((keyCode == -2)) // previous file
		{
			if (files.size() != 0) {

				fileIndex--;

				if (fileIndex < 0)
					fileIndex = files.size() - 1;

				filePath = "" + files.elementAt(fileIndex);

				offsetX = 0;
				offsetY = 0;

				loadImage();
			}
		}

		else if ((keyCode == Canvas.KEY_NUM5)) // reset size, offset and rotation
		{
			sizeIndex = 0;

			offsetX = 0;
			offsetY = 0;

			rotationIndex = 0;

			loadImage();
		} else if ((keyCode == Canvas.KEY_NUM4)) // Left
		{
			if (canPan) {
				offsetX -= 20;
				// The limit is half the gap between image and screen size: a 320-pixel image on a
				// 176-pixel screen gives |320-176+1|/2 = 72, so offsetX goes -20, -40, -60, then
				// stops at -72.
				if (offsetX < -Math.abs(image.getWidth() - getWidth() + 1) / 2)
					offsetX = -Math.abs(image.getWidth() - getWidth() + 1) / 2;
				repaint();
			}
		} else if ((keyCode == Canvas.KEY_NUM6)) // Right
		{
			if (canPan) {
				offsetX += 20;
				if (offsetX > Math.abs(image.getWidth() - getWidth() + 1) / 2)
					offsetX = Math.abs(image.getWidth() - getWidth() + 1) / 2;
				repaint();
			}
		} else if ((keyCode == Canvas.KEY_NUM2)) // Up
		{
			if (canPan) {
				offsetY -= 20;
				if (offsetY < -Math.abs(image.getHeight() - getHeight() + 1) / 2)
					offsetY = -Math.abs(image.getHeight() - getHeight() + 1) / 2;
				repaint();
			}
		} else if ((keyCode == Canvas.KEY_NUM8)) // Down
		{
			if (canPan) {
				offsetY += 20;
				if (offsetY > Math.abs(image.getHeight() - getHeight() + 1) / 2)
					offsetY = Math.abs(image.getHeight() - getHeight() + 1) / 2;
				repaint();
			}
		} else if ((keyCode == -1)) // Zoom In
		{
			if (canPan) {
				// Zooming stops at both ends of the size table; each step resets the offsets and
				// reloads.
				if (sizeIndex < widths.length - 1) {
					offsetX = 0;
					offsetY = 0;

					sizeIndex++;
					loadImage();
				}
			}
		} else if ((keyCode == -6)) // Zoom Out
		{
			if (canPan) {
				if (sizeIndex != 0) {
					offsetX = 0;
					offsetY = 0;

					sizeIndex--;
					loadImage();
				}
			}
		}

	}
}
