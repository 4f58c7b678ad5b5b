/* Stands in for the host (the mail client), which cannot be had here: a view with a preview pane; the stand-in host shows none. */
package com.ibm.rcp.csiviews.viewpart;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

public abstract class CSIViewPart extends ViewPart {
	public abstract Control getPreview();
}
