/* Stands in for the host (the mail client), which cannot be had here: told before a context menu of a client menu item shows. */
package com.ibm.workplace.noteswc.menus;

import com.ibm.workplace.noteswc.contextmenus.NotesMenuItem;

import org.eclipse.jface.action.IMenuManager;

public interface NotesMenuActionListener {
	public int contextMenuAboutToShow(IMenuManager menuManager, NotesMenuItem notesMenuItem);
}
