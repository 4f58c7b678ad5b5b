/* Stands in for the host (the mail client), which cannot be had here: closes the hover when the mouse leaves a live text item. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.rte.RTEEvent;
import com.ibm.rcp.rte.RTEEventListener;

public class LTMouseoutListener implements RTEEventListener {
	public void handleEvent(RTEEvent event) {
		BrowserLTShell.closeHover();
	}
}
