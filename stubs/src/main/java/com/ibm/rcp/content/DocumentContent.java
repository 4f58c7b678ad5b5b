/* Stands in for the host (the mail client), which cannot be had here: a found item with its type, place and text. */
package com.ibm.rcp.content;

import com.ibm.rcp.annotation.IDocumentAnnotation;

public class DocumentContent implements IDocumentContent, IDocumentAnnotation {
	private ContentType type;
	private int offset;
	private String text;

	public DocumentContent(ContentType type, int offset, String text) {
		this.type = type;
		this.offset = offset;
		this.text = text;
	}

	public IContentType getContentType() {
		return type;
	}

	public int getOffset() {
		return offset;
	}

	public String getText() {
		return text;
	}

	public IDocumentContent getContent() {
		return this;
	}
}
