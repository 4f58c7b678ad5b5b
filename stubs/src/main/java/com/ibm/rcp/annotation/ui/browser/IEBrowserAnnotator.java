/* Stands in for the host (the mail client), which cannot be had here: the job that runs the recognizers over a mail body and marks each item found as a SPAN element. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.content.ContentType;
import com.ibm.rcp.content.DocumentContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLDocument;

public class IEBrowserAnnotator extends Job {
	private HTMLDocument document;

	public IEBrowserAnnotator(DOMBrowser browser) {
		this(browser.getDocument());
	}

	protected IEBrowserAnnotator(HTMLDocument document) {
		super("Live Text"); //$NON-NLS-1$
		this.document = document;
		setSystem(true);
	}

	protected IStatus run(IProgressMonitor monitor) {
		synchronized (document) {
			List texts = new ArrayList();
			collectTexts(document.getBody(), texts);
			for (int i = 0; i < texts.size(); i++) {
				mark((Text) texts.get(i));
			}
		}
		return Status.OK_STATUS;
	}

	/** Text nodes not yet inside a marked item. */
	private static void collectTexts(Node node, List texts) {
		if (node instanceof Text) {
			texts.add(node);
		} else if (!(node instanceof Element && ((Element) node).hasAttribute(ContentNode.TYPE))) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				collectTexts(child, texts);
			}
		}
	}

	/** Wraps each item found in the text in a marked SPAN, last first, so earlier offsets stay valid. */
	private void mark(Text text) {
		List found = ContentType.recognize(text.getData());
		Collections.sort(found, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((DocumentContent) o2).getOffset() - ((DocumentContent) o1).getOffset();
			}
		});
		for (int i = 0; i < found.size(); i++) {
			DocumentContent content = (DocumentContent) found.get(i);
			Text item = text.splitText(content.getOffset());
			item.splitText(content.getText().length());
			Element span = document.createElement("SPAN"); //$NON-NLS-1$
			span.setAttribute(ContentNode.TYPE, content.getContentType().getId());
			span.setAttribute(ContentNode.OFFSET, Integer.toString(content.getOffset()));
			item.getParentNode().replaceChild(span, item);
			span.appendChild(item);
		}
	}
}
