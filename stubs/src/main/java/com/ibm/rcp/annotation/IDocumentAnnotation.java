/* Stands in for the host (the mail client), which cannot be had here: one found item of a document: where it is, its text and content. */
package com.ibm.rcp.annotation;

import com.ibm.rcp.content.IDocumentContent;

public interface IDocumentAnnotation {
	public int getOffset();

	public String getText();

	public IDocumentContent getContent();
}
