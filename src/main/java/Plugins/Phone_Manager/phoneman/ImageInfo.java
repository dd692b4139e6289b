package Plugins.Phone_Manager.phoneman;

import javax.microedition.lcdui.Image;

/**
 * Информация о загруженном изображении.
 */
public final class ImageInfo {

	/** Изображение */
	public Image image = null;
	
	/** Настоящая ширина изображения */
	public int realWidth = 0;
	
	/** Настоящая высота изображения */
	public int realHeight = 0;
}
