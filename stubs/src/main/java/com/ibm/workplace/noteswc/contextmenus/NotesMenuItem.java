/* Stands in for the host (the mail client), which cannot be had here: the client's menu item that a context menu is shown for. */
package com.ibm.workplace.noteswc.contextmenus;

public class NotesMenuItem {
	private String id;
	private String path;

	public NotesMenuItem(String id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
