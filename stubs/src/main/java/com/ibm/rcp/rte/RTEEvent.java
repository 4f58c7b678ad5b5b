/* Stands in for the host (the mail client), which cannot be had here: an event of the rich text editor; target is what it happened to. */
package com.ibm.rcp.rte;

public class RTEEvent {
	public Object target;

	public RTEEvent(Object target) {
		this.target = target;
	}
}
