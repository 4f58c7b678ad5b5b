/* Stands in for the host (the mail client), which cannot be had here: the browser annotator for the other browser engine's DOM browser. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.dombrowser.browser.DOMBrowser;

public class XulrunnerBrowserAnnotator extends IEBrowserAnnotator {
	public XulrunnerBrowserAnnotator(DOMBrowser browser) {
		super(browser.getDocument());
	}
}
