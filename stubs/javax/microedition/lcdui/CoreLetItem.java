/*
 * Stand-in part of the MIDlet-to-CoreLet library: MicroEmulator 2.0.4's Form
 * never focuses a CustomItem nor hands it keys. Its package-private hooks,
 * overridden here, pass focus (traverse / traverseOut) and keys on.
 */
package javax.microedition.lcdui;

public abstract class CoreLetItem extends CustomItem {

	protected CoreLetItem(String label) {
		super(label);
	}

	boolean isFocusable() {
		return true;
	}

	void setFocus(boolean state) {
		super.setFocus(state);
		if (state) {
			traverse(0, getMinContentWidth(), getMinContentHeight(), new int[4]);
		} else {
			traverseOut();
		}
	}

	// the Form hands on key presses only: the item sees them as released keys
	protected void keyPressed(int keyCode) {
		keyReleased(keyCode);
	}

	boolean select() {
		keyReleased(Display.getKeyCode(Canvas.FIRE));
		return true;
	}
}
