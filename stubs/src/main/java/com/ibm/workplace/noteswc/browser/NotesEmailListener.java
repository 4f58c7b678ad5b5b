/* Stands in for the host (the mail client), which cannot be had here: told when a MIME mail is shown and closed. */
package com.ibm.workplace.noteswc.browser;

public interface NotesEmailListener {
	public void init(NotesEmailBrowser browser);

	public void open();

	public void close();
}
