/* Stands in for the host (the mail client), which cannot be had here: the preview's email browser, holding the rich text editor of the mail. */
package com.ibm.workplace.noteswc.browser;

import com.ibm.rcp.rte.RichTextEditor;
import com.ibm.workplace.noteswc.swt.AbstractNotesControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.html.HTMLDocument;

public class NotesEmailBrowser extends Composite implements EmailBrowser {
	private RichTextEditor editor;

	public NotesEmailBrowser(AbstractNotesControl control, String url, HTMLDocument document) {
		super(control, SWT.NONE);
		setLayout(new FillLayout());
		editor = new RichTextEditor(this, url, document);
	}

	public RichTextEditor getEditor() {
		return editor;
	}

	/** The mail's control. */
	public AbstractNotesControl getControl() {
		return (AbstractNotesControl) getParent();
	}
}
