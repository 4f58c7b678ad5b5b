/* Stands in for the host (the mail client), which cannot be had here: the control that shows a document; its native handle is the document's handle. */
package com.ibm.workplace.noteswc.swt;

import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;
import com.ibm.workplace.noteswc.views.NotesView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractNotesControl extends Composite {
	private NotesOpenDocumentSummary document;

	public AbstractNotesControl(Composite parent, NotesOpenDocumentSummary document) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		this.document = document;
	}

	public NotesOpenDocumentSummary getDocument() {
		return document;
	}

	public long getHandleNative() {
		return document.getHandle();
	}

	/** Brings the document's view to the front and gives it the focus. */
	public void activate() {
		IWorkbenchPart part = NotesView.getViewPart(getHandleNative());
		part.getSite().getPage().activate(part);
		setFocus();
	}
}
