package Plugins.Phone_Manager.phoneman;

import javax.microedition.lcdui.Graphics;

import midlettocoreletlib.lcdui.Canvas;

/**
 * Холст для видео: плеер рисует на нём поверх чёрного фона.
 */
public final class VideoCanvas extends Canvas {

	VideoCanvas() {
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
