/* Stands in for the host (the mail client), which cannot be had here: the service that takes the plug-in's messages for the client. */
package com.ibm.workplace.notes.ipc;

public interface IDispatcherService {
	public void postMessage(String message);
}
