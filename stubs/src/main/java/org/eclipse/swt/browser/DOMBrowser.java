/* Stands in for the host (the mail client), which cannot be had here: the browser control of a MIME mail, holding its URL and its HTML document (not part of SWT). */
package org.eclipse.swt.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.html.HTMLDocument;

public class DOMBrowser extends Composite {
	private String url;
	private HTMLDocument document;

	public DOMBrowser(Composite parent, String url, HTMLDocument document) {
		super(parent, SWT.NONE);
		this.url = url;
		this.document = document;
	}

	public String getUrl() {
		return url;
	}

	/** Null at about:blank. */
	public HTMLDocument getDocument() {
		return document;
	}
}
