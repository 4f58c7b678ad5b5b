/* Stands in for the host (the mail client), which cannot be had here: the control of a MIME mail: the email browser with the body as an HTML document, or about:blank when it has none. */
package com.ibm.workplace.noteswc.swt;

import com.ibm.workplace.noteswc.browser.EmailBrowser;
import com.ibm.workplace.noteswc.browser.NotesEmailBrowser;
import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;

import org.apache.html.dom.HTMLDocumentImpl;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.html.HTMLDocument;

public class NotesSashControl extends AbstractNotesControl {
	private NotesEmailBrowser browser;

	public NotesSashControl(Composite parent, NotesOpenDocumentSummary document) {
		super(parent, document);
		String body = document.getText();
		if (body.length() == 0) {
			browser = new NotesEmailBrowser(this, "about:blank", null); //$NON-NLS-1$
		} else {
			HTMLDocument html = new HTMLDocumentImpl();
			html.getBody().appendChild(html.createTextNode(body));
			browser = new NotesEmailBrowser(this, "mail:" + document.getUnid(), html); //$NON-NLS-1$
		}
	}

	public EmailBrowser getBrowser() {
		return browser;
	}
}
