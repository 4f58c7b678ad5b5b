/* Stands in for the host (the mail client), which cannot be had here: a view that shows a client control. */
package com.ibm.workplace.noteswc.views;

import com.ibm.workplace.noteswc.swt.AbstractNotesControl;

import org.eclipse.ui.part.ViewPart;

public abstract class NotesViewPart extends ViewPart {
	protected AbstractNotesControl control;

	public AbstractNotesControl getNotesControl() {
		return control;
	}
}
