/* Stands in for the host (the mail client), which cannot be had here: the hover of a live text item in a mail body; the plain one has no toggle. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.annotation.ui.HoverShell;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

public class BrowserLTShell extends HoverShell {
	private ContentNode note;

	/** The parent is the browser's shell, or the part's when no browser is given. */
	public BrowserLTShell(Composite browser, IWorkbenchPart part, ContentNode note, Point pos) {
		super(browser != null ? browser.getShell() : part.getSite().getShell(), part, pos, 0);
		this.note = note;
	}

	/** Closes the shown hover of a mail body, if any. */
	public static void closeHover() {
		if (shown instanceof BrowserLTShell) {
			shown.close();
		}
	}

	public IStructuredSelection getAnnotationSelection() {
		return note.getSelection();
	}

	public IAction getToggleAction() {
		return null;
	}
}
