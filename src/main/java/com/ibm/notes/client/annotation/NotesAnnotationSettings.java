/*
 * Sends the annotation display preferences to Notes as docannotatepref requests through the
 * Activator. initialize() and settingsChanged() post the full preferences. enablementChanged()
 * first posts the disabled content types as a hide list and, when any type was enabled, reposts
 * the full preferences asking Notes to refresh its preview.
 */
package com.ibm.notes.client.annotation;

import com.ibm.rcp.annotation.AnnotationInterface;
import com.ibm.rcp.annotation.AnnotationSettings;
import com.ibm.rcp.annotation.IAnnotationSettingsListener;
import com.ibm.rcp.content.IContentType;
import com.ibm.workplace.notes.ipc.xml.exporter.XMLExporter;

public class NotesAnnotationSettings implements IAnnotationSettingsListener{

	public static void initialize() {
		AnnotationSettings settings = AnnotationInterface.getSettings();
		tellNotes(settings, false);
	}

	public void enablementChanged(IContentType[] ctypes, IContentType[] dtypes) {
		if( dtypes != null && dtypes.length > 0) {
			disableTypes(dtypes);
		}

		if( ctypes != null  && ctypes.length > 0) {
			AnnotationSettings settings = AnnotationInterface.getSettings();
			tellNotes(settings, true);
		}
	}

	static private void disableTypes(IContentType[] dtypes) {
		if( dtypes.length == 0) {
			return;
		}

		StringBuffer sb = new StringBuffer("<request><docannotatepref"); //$NON-NLS-1$
		// The hide attribute carries the number of type elements that follow; each id is trimmed
		// and XML-encoded.
		sb.append(" hide=\"" + dtypes.length + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
		for( int i = 0; i < dtypes.length; i++ ) {
			sb.append("<type id=\"" + XMLExporter.encodeXML(dtypes[i].getId().trim()) + "\"></type>"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		sb.append("</docannotatepref></request>"); //$NON-NLS-1$
		Activator.getDefault().postNotesService(sb.toString(), true);
	}

	public void settingsChanged(AnnotationSettings settings) {
		tellNotes(settings, false);
	}

	/**
	 * Picks a number from 0 to 3 from colour and height: green above blue gives 2 or 3, otherwise
	 * 0 or 1, taking the higher of each pair when height is 1; for example green 200, blue 50,
	 * height 1 gives 3.
	 */
	static private int getUnderlineNum(AnnotationSettings settings) {
		int ret;
		if( settings.getGreen() > settings.getBlue() ) {
			if( settings.getHeight() == 1 ) {
				ret = 3;
			}
			else {
				ret = 2;
			}
		}
		else {
			if( settings.getHeight() == 1 ) {
				ret = 1;
			}
			else {
				ret = 0;
			}
		}

		return ret;
	}

	static private void tellNotes(AnnotationSettings settings, boolean refreshPreview) {
		StringBuffer sb = new StringBuffer("<request><docannotatepref"); //$NON-NLS-1$

		if( settings.isAnnotating() ) {
			sb.append(" annotating=\"true\""); //$NON-NLS-1$
		}
		else {
			sb.append(" annotating=\"false\""); //$NON-NLS-1$
		}

		// default is written only when true, and refresh only when refreshPreview is set.
		if( settings.isOnByDefault() ) {
			sb.append(" default=\"true\""); //$NON-NLS-1$
		}

		int underlineNum = getUnderlineNum(settings);

		sb.append(" color=\""+underlineNum+"\""); //$NON-NLS-1$ //$NON-NLS-2$

		if( refreshPreview ) {
			sb.append(" refresh=\"true\""); //$NON-NLS-1$
		}

		sb.append("></docannotatepref></request>"); //$NON-NLS-1$
		Activator.getDefault().postNotesService(sb.toString(), true);
	}
}
