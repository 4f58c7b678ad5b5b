/* Stands in for the host (the mail client), which cannot be had here: takes events of the rich text editor. */
package com.ibm.rcp.rte;

public interface RTEEventListener {
	public void handleEvent(RTEEvent event);
}
