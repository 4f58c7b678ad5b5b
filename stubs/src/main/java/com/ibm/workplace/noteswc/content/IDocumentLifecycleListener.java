/* Stands in for the host (the mail client), which cannot be had here: told when a document opens, changes and closes. */
package com.ibm.workplace.noteswc.content;

import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;

public interface IDocumentLifecycleListener {
	public void documentOpened(NotesOpenDocumentSummary ds);

	public void documentModified(NotesOpenDocumentSummary ds);

	public void documentClosed(NotesOpenDocumentSummary ds);
}
