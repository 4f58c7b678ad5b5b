/* Stands in for the host (the mail client), which cannot be had here: an IPC event from the client's native side. */
package com.ibm.workplace.notes.ipc.listener;

public class IpcEvent {
	public int type;
	public Object data;

	public IpcEvent(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
