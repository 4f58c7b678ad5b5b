/* Stands in for the host (the mail client), which cannot be had here: holds the annotation settings and tells the settings listeners of each change. */
package com.ibm.rcp.annotation;

import com.ibm.rcp.content.IContentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationInterface {
	private static AnnotationSettings settings = new AnnotationSettings();
	private static List listeners = new ArrayList();

	public static AnnotationSettings getSettings() {
		return settings;
	}

	public static void addSettingsListener(IAnnotationSettingsListener listener) {
		listeners.add(listener);
	}

	public static void settingsChanged() {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((IAnnotationSettingsListener) i.next()).settingsChanged(settings);
		}
	}

	public static void enablementChanged(IContentType[] enabled, IContentType[] disabled) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((IAnnotationSettingsListener) i.next()).enablementChanged(enabled, disabled);
		}
	}
}
