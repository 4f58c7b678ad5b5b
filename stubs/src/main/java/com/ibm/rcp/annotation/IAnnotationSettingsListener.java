/* Stands in for the host (the mail client), which cannot be had here: told when the annotation settings or the enabled types change. */
package com.ibm.rcp.annotation;

import com.ibm.rcp.content.IContentType;

public interface IAnnotationSettingsListener {
	public void enablementChanged(IContentType[] enabled, IContentType[] disabled);

	public void settingsChanged(AnnotationSettings settings);
}
