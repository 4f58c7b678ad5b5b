/* Stands in for the host (the mail client), which cannot be had here: the other browser engine's DOM browser, which is no SWT control; the stand-in host makes none. */
package com.ibm.rcp.dombrowser.browser;

import org.w3c.dom.html.HTMLDocument;

public class DOMBrowser {
	private String url;
	private HTMLDocument document;

	public DOMBrowser(String url, HTMLDocument document) {
		this.url = url;
		this.document = document;
	}

	public String getUrl() {
		return url;
	}

	public HTMLDocument getDocument() {
		return document;
	}
}
