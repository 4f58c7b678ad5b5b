/* Stands in for the host (the mail client), which cannot be had here: finds the live text items that the browser annotator marked in a mail body. */
package com.ibm.rcp.annotation.ui.browser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;

public class GetBrowserAnnotations {
	/** The content of every marked item, in document order. */
	public static List getLiveTextDocumentContent(HTMLDocument document) {
		List contents = new ArrayList();
		for (Iterator i = getLiveTextElements(document).iterator(); i.hasNext();) {
			contents.add(new ContentNode((Element) i.next()).getContent());
		}
		return contents;
	}

	/** The marked elements, in document order; none for a null document. */
	public static List getLiveTextElements(HTMLDocument document) {
		List elements = new ArrayList();
		if (document == null) {
			return elements;
		}
		synchronized (document) {
			NodeList spans = document.getElementsByTagName("SPAN"); //$NON-NLS-1$
			for (int i = 0; i < spans.getLength(); i++) {
				Element span = (Element) spans.item(i);
				if (span.hasAttribute(ContentNode.TYPE)) {
					elements.add(span);
				}
			}
		}
		return elements;
	}
}
