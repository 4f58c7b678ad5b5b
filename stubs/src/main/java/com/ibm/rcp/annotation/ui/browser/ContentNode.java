/* Stands in for the host (the mail client), which cannot be had here: one marked live text item of a mail body. */
package com.ibm.rcp.annotation.ui.browser;

import com.ibm.rcp.content.ContentType;
import com.ibm.rcp.content.DocumentContent;
import com.ibm.rcp.content.IDocumentContent;
import com.ibm.rcp.content.actions.ContentActionsRegistry;

import java.util.Collections;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.w3c.dom.Element;

public class ContentNode {
	/** The attributes of a marked element: its content type and its offset in the text it was found in. */
	static final String TYPE = "livetext"; //$NON-NLS-1$
	static final String OFFSET = "offset"; //$NON-NLS-1$

	private Element element;

	public ContentNode(Element element) {
		this.element = element;
	}

	public IDocumentContent getContent() {
		return new DocumentContent(ContentType.get(element.getAttribute(TYPE)), Integer.parseInt(element.getAttribute(OFFSET)), element.getTextContent());
	}

	public IStructuredSelection getSelection() {
		return ContentActionsRegistry.getDefault().getSelection(Collections.singletonList(getContent()));
	}
}
