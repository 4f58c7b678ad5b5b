/* Stands in for the host (the mail client), which cannot be had here: the rich text editor of a MIME mail; it holds the DOM browser, tells when the load completes and passes DOM events to the listeners of their type. */
package com.ibm.rcp.rte;

import com.ibm.rcp.annotation.ui.browser.GetBrowserAnnotations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.html.HTMLDocument;

public class RichTextEditor extends Composite {
	private DOMBrowser browser;
	private List completed = new ArrayList();
	private Map documentListeners = new HashMap();

	public RichTextEditor(Composite parent, String url, HTMLDocument document) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		browser = new DOMBrowser(this, url, document);
	}

	public HTMLDocument getHtmlDocument() {
		return browser.getDocument();
	}

	public void addCompletedListener(RTEEventListener listener) {
		completed.add(listener);
	}

	public void removeCompletedListener(RTEEventListener listener) {
		completed.remove(listener);
	}

	public void addDocumentEventListener(String type, RTEEventListener listener) {
		listeners(type).add(listener);
	}

	private List listeners(String type) {
		List list = (List) documentListeners.get(type);
		if (list == null) {
			list = new ArrayList();
			documentListeners.put(type, list);
		}
		return list;
	}

	/** The body has loaded. */
	public void loadCompleted() {
		fire(completed, new RTEEvent(this));
	}

	/** A DOM event of the type happens on the n-th live text item, counted from 1. */
	public void fireDocumentEvent(String type, int n) {
		List items = GetBrowserAnnotations.getLiveTextElements(getHtmlDocument());
		fire(listeners(type), new RTEEvent(items.get(n - 1)));
	}

	private static void fire(List listeners, RTEEvent event) {
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			((RTEEventListener) i.next()).handleEvent(event);
		}
	}
}
