/* Stands in for the host (the mail client), which cannot be had here: gives a document's text. */
package com.ibm.workplace.noteswc.content;

import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;

public interface IDocumentTextExtractor {
	public String extract(NotesOpenDocumentSummary document);
}
