/* Stands in for the host (the mail client), which cannot be had here: runs the action of the live text item clicked. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.content.actions.ContentActionsRegistry;
import com.ibm.rcp.rte.RTEEvent;
import com.ibm.rcp.rte.RTEEventListener;

import org.w3c.dom.Element;

public class LTClickListener implements RTEEventListener {
	public void handleEvent(RTEEvent event) {
		ContentNode note = new ContentNode((Element) event.target);
		ContentActionsRegistry.getDefault().getAction(note.getSelection()).run();
	}
}
