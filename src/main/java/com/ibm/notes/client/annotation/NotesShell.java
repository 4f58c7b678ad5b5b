/*
 * Provides a hover shell for annotations in a Notes window, tied to a window handle and a
 * colon-separated annotation id string.
 */
package com.ibm.notes.client.annotation;

import com.ibm.rcp.annotation.ui.HoverShell;
import com.ibm.workplace.noteswc.NotesNativeCalls;
import com.ibm.workplace.noteswc.swt.AbstractNotesControl;
import com.ibm.workplace.noteswc.views.NotesView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

public class NotesShell extends HoverShell {

	private long hwnd;
	private String actionId;

	public NotesShell(Shell parent, IWorkbenchPart part, Point point, int style, String str, long mhwnd) {
		super(parent, part, point, style);
		actionId = str;
		hwnd = mhwnd;
	}

	public IStructuredSelection getAnnotationSelection() {
		// Looks the service up by the handle value, so hwnd must equal the document handle used as
		// the service map key; with no service the selection is null.
		NotesAnnotationService annService = NotesAnnotationService.findService(new Long(hwnd) );
		if( annService == null ) {
			return null;
		}

		return annService.getAnnSelection(actionId);

	}

	public IAction getToggleAction() {
		return new NotesToggle(hwnd);
	}

	private static class NotesToggle extends Action {
		private long wnd;

		public NotesToggle(long lwnd) {
			wnd = lwnd;
		}

		public void run() {
			// Activates the Notes control for the window when one is found, then runs the native
			// command either way.
			AbstractNotesControl control = NotesView.getNotesControl(wnd);
			if (control != null)
				control.activate();
			NotesNativeCalls.executeCmd(1610760963, NotesShell.class);
		}
	}

}
