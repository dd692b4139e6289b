package Plugins.Phone_Manager.phoneman;

import javax.microedition.lcdui.Image;

/**
 * Информация о загруженном изображении.
 */
public final class ImageInfo {

	/** Изображение */
	public Image image = null;
	
	/** Смещение по оси X */
	public int offsetX = 0;
	
	/** Смещение по оси Y */
	public int offsetY = 0;
}
