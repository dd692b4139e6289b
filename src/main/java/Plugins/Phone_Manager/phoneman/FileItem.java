package Plugins.Phone_Manager.phoneman;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlettocoreletlib.lcdui.CustomItem;

/**
 * Интерфейсный элемент, предназначенный для отображения файла или каталога.
 */
public final class FileItem extends CustomItem {

    // Получатель событий элемента
    private TreeForm listener;
    // Индекс файла, отображаемый этим элементом
    public int index;
    // Значок
    public Image icon;
    // Путь к файлу
    public String path;
    // Заголовок
    public String label;
    // Отступ значка
    public int indent;
    // Указывает, имеет ли фокус данный элемент
    public boolean focused = false;
    
    /**
     * Static, so every FileItem reports the same minimum and preferred size. Both stay 0 until
     * assigned, and assigning them once resizes every row.
     */
    public static int contentWidth = 0;
    public static int contentHeight = 0;


    public FileItem(TreeForm listener, int index, String path, String label, Image icon, int indent) {
        super(null);
        this.listener = listener;
        this.index = index;
        this.path = path;
        this.label = label;
        this.icon = icon;
        this.indent = indent;
        // Выравнивание по левому краю
        setLayout(LAYOUT_LEFT);
    }


    public final int getMinContentWidth() {
        return contentWidth;
    }
    public final int getMinContentHeight() {
        return contentHeight;
    }
    public final int getPrefContentWidth(int width) {
        return contentWidth;
    }
    public final int getPrefContentHeight(int height) {
        return contentHeight;
    }


    public final void paint(Graphics g, int w, int h) {
        // Нарисовать белый фон
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, w, h);
        // Нарисовать значок
        g.drawImage(icon, indent, 0, 0);
        // Нарисовать текст
        g.setColor(0x000000FF);
        // The label starts 16 pixels right of the icon's x position, so this layout expects icons
        // no wider than 16 pixels.
        g.drawString(label, indent + 16, 0, 0);
        // Если имеет фокус, нарисовать красную рамку вокруг всей области
        if (focused) {
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0x00FF0000);
            // Subtracting 1 keeps the right and bottom edges inside the w×h area, because drawRect
            // covers width+1 by height+1 pixels.
            g.drawRect(0, 0, w - 1, h - 1);
        }
    }


    /**
     * Every released key is forwarded with its code, and the listener decides what the key means.
     */
    public final void keyReleased(int keyCode) {
        listener.onEvent(this, keyCode);
    }


    /**
     * Gaining focus sends code 0 to the listener. Returning false means the item has no internal
     * traversal, so the next direction key moves focus off this item.
     */
    public final boolean traverse(int dir, int viewportWidth, int viewportHeight, int visRect_inout[]) {
        focused = true;
        repaint();
        listener.onEvent(this, 0);
        return false;
    }


    /**
     * Losing focus also sends code 0, so the listener has to read focused to tell focus gain from
     * focus loss.
     */
    public final void traverseOut() {
        focused = false;
        repaint();
        listener.onEvent(this, 0);
    }


}
