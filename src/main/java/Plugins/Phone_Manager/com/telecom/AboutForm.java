/*
 * Shows a full-screen white canvas with an optional resource image at the top, followed by the
 * title, header, body and credit strings, each centred on its own line and with null entries
 * skipped. Callers set the public fields and then call show(), which loads the image and makes the
 * form current. A key press, or the timer when autoHide is set, switches the display back to
 * closeTo. showSplash builds a two-second logo screen this way.
 */
package Plugins.Phone_Manager.com.telecom;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlettocoreletlib.lcdui.Canvas;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;

/**
 * Полноэкранное окно: картинка, заголовок, строки текста и авторы.
 * Закрывается клавишей или, если autoHide, само через delay мс.
 */
public final class AboutForm extends Canvas {

	private Display display;
	private Displayable closeTo;
	private Timer timer = null;
	private Image pic = null;

	public String title = null;
	public String lines[] = null;
	/** Цвет текста */
	public int color = 0;
	public boolean autoHide = false;
	/** Время показа при autoHide, мс */
	public int delay = 0;
	public boolean bShowPic = false;
	/** Картинка из ресурсов программы */
	public String picFileName = null;
	public String strHeader[] = null;
	public String strCredits[] = null;

	public AboutForm(Display display, Displayable closeTo) {
		this.display = display;
		this.closeTo = closeTo;
		setFullScreenMode(true);
	}

	/**
	 * Заставка с логотипом при запуске, затем экран next.
	 */
	public static void showSplash(Display display, Displayable next) {
		AboutForm splash = new AboutForm(display, next);
		splash.bShowPic = true;
		splash.picFileName = "/Plugins/Phone_Manager/res/logo.png";
		splash.autoHide = true;
		splash.delay = 2000;
		splash.show();
	}

	public void show() {
		if (bShowPic) {
			try {
				// If the image fails to load, pic stays null and paint starts the text at the top.
				pic = Image.createImage(picFileName);
			} catch (Exception e) {}
		}
		display.setCurrent(this);
		if (autoHide) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					close();
				}
			}, delay);
		}
	}

	private void close() {
		// After a key press this cancel stops the pending timer, so the display is not switched to
		// closeTo a second time later.
		if (timer != null) timer.cancel();
		display.setCurrent(closeTo);
	}

	protected void keyPressed(int keyCode) {
		close();
	}

	public void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(color);
		Font font = g.getFont();
		int y = 4;

		if (pic != null) {
			g.drawImage(pic, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
			// Text starts 4 pixels below the image. For example, an image 40 pixels high that
			// starts at y = 4 puts the first line at y = 48.
			y += pic.getHeight() + 4;
		}
		// The order of this array fixes the layout. The title is wrapped in a one-element array so
		// that all four groups share the same loop.
		String text[][] = { { title }, strHeader, lines, strCredits };
		for (int i = 0; i < text.length; i++) {
			if (text[i] == null) continue;
			for (int j = 0; j < text[i].length; j++) {
				if (text[i][j] == null) continue;
				g.drawString(text[i][j], getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
				y += font.getHeight();
			}
		}
	}
}
