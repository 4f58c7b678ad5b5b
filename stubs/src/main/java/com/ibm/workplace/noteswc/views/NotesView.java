/* Stands in for the host (the mail client), which cannot be had here: the view of one open document, found by the document's handle (its hWnd); its selection is the document. */
package com.ibm.workplace.noteswc.views;

import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;
import com.ibm.workplace.noteswc.swt.AbstractNotesControl;
import com.ibm.workplace.noteswc.swt.NotesSashControl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class NotesView extends NotesViewPart {
	public static final String ID = "host.standin.notesView"; //$NON-NLS-1$

	/** Handle (Long) to the view that shows that document. */
	private static Map views = Collections.synchronizedMap(new HashMap());
	/** The document that the view being created shows, and whether it is a MIME mail. */
	private static NotesOpenDocumentSummary opening;
	private static boolean openingMail;

	/** Opens a view for the document and makes it the active part. */
	public static void open(NotesOpenDocumentSummary document, boolean mail) throws PartInitException {
		opening = document;
		openingMail = mail;
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.showView(ID, Long.toString(document.getHandle()), IWorkbenchPage.VIEW_ACTIVATE);
	}

	public static NotesView getViewPart(long hWnd) {
		return (NotesView) views.get(new Long(hWnd));
	}

	public static AbstractNotesControl getNotesControl(long hWnd) {
		NotesView view = getViewPart(hWnd);
		return view == null ? null : view.getNotesControl();
	}

	public void createPartControl(Composite parent) {
		// The perspective's own view, with no secondary id, shows no document.
		if (getViewSite().getSecondaryId() == null) {
			return;
		}
		if (openingMail) {
			control = new NotesSashControl(parent, opening);
		} else {
			control = new AbstractNotesControl(parent, opening) {
			};
			new Label(control, SWT.WRAP).setText(opening.getText());
		}
		setPartName(Long.toString(opening.getHandle()));
		getSite().setSelectionProvider(new DocumentSelection(new StructuredSelection(opening)));
		views.put(new Long(opening.getHandle()), this);
	}

	public void setFocus() {
		if (control != null) {
			control.setFocus();
		}
	}

	public void dispose() {
		if (control != null) {
			views.remove(new Long(control.getHandleNative()));
		}
		super.dispose();
	}

	/** Holds the part's selection: the document until something else is set. */
	private static class DocumentSelection implements ISelectionProvider {
		private ISelection selection;

		DocumentSelection(ISelection selection) {
			this.selection = selection;
		}

		public ISelection getSelection() {
			return selection;
		}

		public void setSelection(ISelection selection) {
			this.selection = selection;
		}

		public void addSelectionChangedListener(ISelectionChangedListener listener) {
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		}
	}
}
