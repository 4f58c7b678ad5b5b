/* Stands in for the host (the mail client), which cannot be had here: the perspective of the host's window: the open documents' views, one folder. */
package host.standin;

import com.ibm.workplace.noteswc.views.NotesView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		IFolderLayout folder = layout.createFolder("documents", IPageLayout.TOP, 0.95f, layout.getEditorArea()); //$NON-NLS-1$
		folder.addView(NotesView.ID);
		folder.addPlaceholder(NotesView.ID + ":*"); //$NON-NLS-1$
	}
}
