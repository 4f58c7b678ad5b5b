/* Stands in for the host (the mail client), which cannot be had here: takes every IPC event; each listener picks its own type. */
package com.ibm.workplace.notes.ipc.listener;

public interface IpcListener {
	public void handleEvent(IpcEvent event);
}
