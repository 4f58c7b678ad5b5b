/* Stands in for the host (the mail client), which cannot be had here: a file attached to a document. */
package com.ibm.workplace.noteswc.selection;

public class NotesFileAttachment {
	private NotesOpenDocumentSummary document;

	public NotesFileAttachment(NotesOpenDocumentSummary document) {
		this.document = document;
	}

	public Object getDocument() {
		return document;
	}
}
