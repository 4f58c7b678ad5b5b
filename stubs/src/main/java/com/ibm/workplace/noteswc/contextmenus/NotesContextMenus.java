/* Stands in for the host (the mail client), which cannot be had here: hands out the adapters of a document, here its text extractor. */
package com.ibm.workplace.noteswc.contextmenus;

import com.ibm.workplace.noteswc.content.IDocumentTextExtractor;
import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;

public class NotesContextMenus {
	public static Object getAdapterObject(Object object, Class adapter) {
		if (adapter == IDocumentTextExtractor.class && object instanceof NotesOpenDocumentSummary) {
			return new IDocumentTextExtractor() {
				public String extract(NotesOpenDocumentSummary document) {
					return document.getText();
				}
			};
		}
		return null;
	}
}
