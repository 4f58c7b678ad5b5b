/*
 * Forwards document lifecycle events to NotesAnnotationService: opening or modifying a document
 * restarts its annotation, and closing it drops that document's service and marks it complete.
 */
package com.ibm.notes.client.annotation;

import com.ibm.workplace.noteswc.content.IDocumentLifecycleListener;
import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;

public class DocumentLifecycleListener implements IDocumentLifecycleListener {

	public void documentClosed(NotesOpenDocumentSummary ds) {
		NotesAnnotationService.removeService(ds);

	}

	public void documentModified(NotesOpenDocumentSummary ds) {
		NotesAnnotationService.start(ds);
	}

	public void documentOpened(NotesOpenDocumentSummary ds) {
		NotesAnnotationService.start(ds);
	}

}
