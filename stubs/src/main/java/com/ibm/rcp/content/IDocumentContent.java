/* Stands in for the host (the mail client), which cannot be had here: one live text item found in a document. */
package com.ibm.rcp.content;

public interface IDocumentContent {
	public IContentType getContentType();
}
