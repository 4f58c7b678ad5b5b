/* Stands in for the host (the mail client), which cannot be had here: takes what the annotator found in a document. */
package com.ibm.rcp.annotation;

public interface IDocumentAnnotationListener {
	public void documentAnnotated(Object document, IDocumentAnnotation[] annotations);
}
