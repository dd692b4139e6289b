/*
 * TimerTask that repaints the given PlayerCanvas each time the timer fires.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask {

	private PlayerCanvas view;

	RepaintTask(PlayerCanvas v) {
		view = v;
	}

	public final void run() {
		view.repaint();
	}

}
