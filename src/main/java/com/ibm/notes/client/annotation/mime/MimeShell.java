/*
 * Builds the Live Text hover shell for a MIME email, anchored on the DOM browser found inside the
 * email browser and parented to that browser's view part, and supplies a toggle action that
 * activates the Notes control before running a native command.
 */
package com.ibm.notes.client.annotation.mime;

import com.ibm.rcp.annotation.ui.browser.BrowserLTShell;
import com.ibm.rcp.annotation.ui.browser.ContentNode;
import com.ibm.workplace.noteswc.NotesNativeCalls;
import com.ibm.workplace.noteswc.browser.NotesEmailBrowser;
import com.ibm.workplace.noteswc.swt.AbstractNotesControl;
import com.ibm.workplace.noteswc.views.NotesView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.graphics.Point;

public class MimeShell extends BrowserLTShell {

	private NotesEmailBrowser browser;
	
	public MimeShell(NotesEmailBrowser browser, ContentNode note, Point pos) {
		// The DOM browser search may return null when none lies within four levels of the editor
		// or email browser control; browser.getControl() must not be null here, since its native
		// handle is read.
		super(EmailAnnotationListener.findBrowser(browser), NotesView.getViewPart(browser.getControl().getHandleNative()), note, pos);
		this.browser = browser;
	}//FCC
	
	public IAction getToggleAction() {
        return new Action() {
            public void run() {
            	AbstractNotesControl control = MimeShell.this.browser.getControl();
                // The native command still runs when there is no control to activate.
                if (control != null) {
                    control.activate();
                }
            	NotesNativeCalls.executeCmd(1610760963, MimeShell.class);
            }
        };
	}//FCF getToggleAction

}//EOC
