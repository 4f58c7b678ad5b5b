/*
 * Adds context-menu contributions for Notes menu items that carry one of two fixed ids. The
 * autorecognizer item gets an empty autorecognizer group marker. For the annotation item, the
 * trimmed path is resolved through NotesAnnotationService to a selection; that selection is pushed
 * to the active part and followed by additions, dashboard and type placeholders.
 */
package com.ibm.notes.client.annotation;

import com.ibm.workplace.noteswc.contextmenus.NotesMenuItem;
import com.ibm.workplace.noteswc.menus.NotesMenuActionListener;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class AnnotationMenuListener implements NotesMenuActionListener {

	private static final String ANNOTATION_ID = "1074413587";
	private static final String AUTORECOGNIZER_ID = "1610760963";

	// @implements NotesMenuActionListener

	public int contextMenuAboutToShow(IMenuManager menuManager, NotesMenuItem notesMenuItem) {
		// An item with any other id, or with no id, returns 0 and leaves the menu unchanged.
		if (notesMenuItem.getId() != null && notesMenuItem.getId().equals(AUTORECOGNIZER_ID)) {
			menuManager.add(new GroupMarker("autorecognizer")); //$NON-NLS-1$
			return 0;
		}
		if (notesMenuItem.getId() != null && notesMenuItem.getId().equals(ANNOTATION_ID)) {
			// add content actions to the popup menu
			String path = notesMenuItem.getPath();
			path = path.trim();
			boolean bActionsAdded = addAnnotationActions(menuManager, path);

			// Bit 1 is set whenever the annotation item is handled, and bit 2 only when a
			// selection was found, so the result is 1 or 3.
			int retval = 0;
			retval |= 1;
			if (bActionsAdded)
				retval |= 2;
			return retval;
		}
		return 0;
	}

	public static boolean addAnnotationActions(IMenuManager menuManager, String path) {
		// Returns false and leaves the menu unchanged when there is no active part or no selection
		// for the path.
		IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
		if (part == null) {
			return false;
		}

		IStructuredSelection selection = NotesAnnotationService.getSelection(part, path);
		if (selection == null) {
			return false;
		} else {
			updateManager(part, menuManager, selection);
			return true;
		}
	}

	private static void updateManager(IWorkbenchPart part, IMenuManager menuManager, ISelection selection) {
		// Building the menu also changes the part's current selection; the named groups give other
		// menu contributions places to attach.
		part.getSite().getSelectionProvider().setSelection(selection);
		menuManager.add(new GroupMarker("additions")); //$NON-NLS-1$
		menuManager.add(new GroupMarker("dashboard")); //$NON-NLS-1$        
		menuManager.add(new Separator("type")); //$NON-NLS-1$
	}
}
