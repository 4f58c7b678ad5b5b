/* Stands in for the host (the mail client), which cannot be had here: gives the action for a selection of live text: that of the first item's type. */
package com.ibm.rcp.content.actions;

import com.ibm.rcp.content.ContentType;
import com.ibm.rcp.content.DocumentContent;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class ContentActionsRegistry {
	private static ContentActionsRegistry registry = new ContentActionsRegistry();

	public static ContentActionsRegistry getDefault() {
		return registry;
	}

	/** Null when there is no item. */
	public IStructuredSelection getSelection(List contents) {
		if (contents.isEmpty()) {
			return null;
		}
		return new StructuredSelection(contents);
	}

	public IAction getAction(IStructuredSelection selection) {
		if (selection == null || selection.isEmpty()) {
			return null;
		}
		final DocumentContent content = (DocumentContent) selection.getFirstElement();
		final String label = ((ContentType) content.getContentType()).getAction();
		IAction action = new Action(label) {
			public void run() {
				System.out.println("run " + label + " " + content.getText()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
		action.setToolTipText(label + " " + content.getText()); //$NON-NLS-1$
		return action;
	}
}
