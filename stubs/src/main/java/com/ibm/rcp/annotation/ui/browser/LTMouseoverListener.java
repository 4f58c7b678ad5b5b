/* Stands in for the host (the mail client), which cannot be had here: opens the hover of the live text item that the mouse is over. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.rte.RTEEvent;
import com.ibm.rcp.rte.RTEEventListener;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;

public class LTMouseoverListener implements RTEEventListener {
	private Composite browser;
	private boolean closeShown;

	/** closeShown: close a hover that is already shown before the new one opens. */
	public LTMouseoverListener(Composite browser, boolean closeShown) {
		this.browser = browser;
		this.closeShown = closeShown;
	}

	public void handleEvent(RTEEvent event) {
		if (closeShown) {
			BrowserLTShell.closeHover();
		}
		createShell(new ContentNode((Element) event.target), browser.toDisplay(0, 0)).setVisible(true);
	}

	protected Shell createShell(ContentNode note, Point pos) {
		return new BrowserLTShell(browser, null, note, pos);
	}
}
