/*
 * Handles IPC event type 125, which carries annotation list XML for a Notes window. ListReader
 * takes the window handle and isMimeMail flag from the annotationlist element. execute then
 * fetches the annotations held by that handle's NotesAnnotationService and shows them through
 * ContentActionsPart. For MIME mail, the list is first extended with live text found in the active
 * preview browser's HTML document.
 */
package com.ibm.notes.client.annotation;

import com.ibm.rcp.annotation.ui.browser.GetBrowserAnnotations;
import com.ibm.rcp.content.actions.ContentActionsPart;
import com.ibm.rcp.csiviews.viewpart.CSIViewPart;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;
import com.ibm.workplace.notes.ipc.xml.parser.ParserException;
import com.ibm.workplace.notes.ipc.xml.parser.SAXReader;
import com.ibm.workplace.noteswc.NotesWcLogger;
import com.ibm.workplace.noteswc.browser.EmailBrowser;
import com.ibm.workplace.noteswc.browser.NotesEmailBrowser;
import com.ibm.workplace.noteswc.swt.NotesSashControl;
import com.ibm.workplace.noteswc.views.NotesViewPart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.html.HTMLDocument;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * Handler for the View Annotation Actions xml
 */
public class AnnotationListHandler implements IpcListener {
	/**
	 * Kept on the handler rather than the reader, so it holds the value from the most recent
	 * annotationlist element this instance parsed.
	 */
	private String isMimeMail;
	private static NotesShell myShell;

	public void handleEvent(IpcEvent event) {
		Object payload = event.data;

		switch (event.type) {
		case 125: // NOTES_ANNOTATION_LIST
			if (payload instanceof byte[]) {
				byte[] buffer = (byte[]) payload;

				try {
					ListReader reader = new ListReader(new ByteArrayInputStream(buffer));
					reader.Parse();
					reader.execute();
				} catch (ParserException p) {
					if (NotesWcLogger.get().isLoggable(Level.FINEST)) {
						NotesWcLogger.get().finest("ParserException for XML of NOTES_ANNOTATION_LIST" + p.getMessage());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	class ListReader extends SAXReader {
		private long hWnd;

		public ListReader(InputStream in) throws ParserException {
			super(in);
			hWnd = 0;
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			String name = (qName.length() > 0) ? qName : localName;
			if (name.equalsIgnoreCase("annotationlist")) {
				String attr = attributes.getValue("hWnd");
				if (attr != null && attr.length() > 0) {
					hWnd = Long.parseLong(attr);
				}
				// Read from annotationlist alone. An absent attribute gives null.
				isMimeMail = attributes.getValue("isMimeMail");
			}

		}

		public Object getResultObject() {
			return null;
		}

		public void execute() {
			// A missing handle or an unregistered service means nothing is shown.
			if (hWnd == 0)
				return;
			NotesAnnotationService service = NotesAnnotationService.findService(new Long(hWnd));
			if (service == null)
				return;
			Collection c = service.getAnnotations();

			if (isMimeMail != null && isMimeMail.equalsIgnoreCase("TRUE")) {
				// Copied before MIME actions are added, so the service's own collection is left
				// unchanged.
				c = new ArrayList(c);
				addMIMEActions(c);
			}

			// An empty result opens nothing.
			if (c != null && c.size() > 0) {
				ContentActionsPart.show(c);
			}
		}

		private void addMIMEActions(Collection c) {
			Widget control = null;
			IWorkbenchWindow rets[] = new IWorkbenchWindow[1];
			IWorkbench workbench = PlatformUI.getWorkbench();
			// The active window is read inside syncExec because the workbench reports it only on
			// the UI thread; the one-element array carries the result out of the runnable.
			workbench.getDisplay().syncExec(new Runnable() {
				public void run() {
					rets[0] = workbench.getActiveWorkbenchWindow();
				}
			});

			if (rets[0] != null) {
				IWorkbenchPage page = rets[0].getActivePage();

				IWorkbenchPart part = page.getActivePart();

				// The preview control comes from a CSIViewPart's preview or a NotesViewPart's
				// Notes control. Only a NotesSashControl holding a NotesEmailBrowser yields a
				// document to scan.
				if (part instanceof CSIViewPart) {
					control = ((CSIViewPart) part).getPreview();
				} else if (part instanceof NotesViewPart) {
					control = ((NotesViewPart) part).getNotesControl();
				}

				if (control instanceof NotesSashControl) {
					EmailBrowser browser = ((NotesSashControl) control).getBrowser();
					if (browser instanceof NotesEmailBrowser) {
						final HTMLDocument doc = ((NotesEmailBrowser) browser).getEditor().getHtmlDocument();
						// Live-text annotations are read from the HTML document on the default
						// display's UI thread and appended to the copied list.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								c.addAll(GetBrowserAnnotations.getLiveTextDocumentContent(doc));
							}
						});
					}
				}
			}
		}
	}

}
