/*
 * Stand-in of the MIDlet-to-CoreLet library: the screens the project shows
 * (List, Form, Canvas of this package).
 */
package midlettocoreletlib.lcdui;

public interface Displayable {
}
