/* Stands in for the host (the mail client), which cannot be had here: runs the recognizers over a document's text and hands the items to a listener. */
package com.ibm.rcp.annotation;

import com.ibm.rcp.content.ContentType;

import java.util.List;

public class Annotator {
	public static boolean isAnnotating() {
		return AnnotationInterface.getSettings().isAnnotating();
	}

	public static void annotate(Object document, String text, IDocumentAnnotationListener listener) {
		List found = ContentType.recognize(text);
		listener.documentAnnotated(document, (IDocumentAnnotation[]) found.toArray(new IDocumentAnnotation[found.size()]));
	}
}
