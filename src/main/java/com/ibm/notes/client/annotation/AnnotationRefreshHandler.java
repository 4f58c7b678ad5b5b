/*
 * Reacts to IPC event type 126, which carries annotation refresh XML for a Notes window.
 * RefreshReader takes the handle, an optional content type and a disabled flag from the annrefresh
 * element. execute then either drops that one content type from the window's
 * NotesAnnotationService, or discards the whole service and, unless disabled, re-annotates the
 * window's current document.
 */
package com.ibm.notes.client.annotation;

import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;
import com.ibm.workplace.notes.ipc.xml.parser.ParserException;
import com.ibm.workplace.notes.ipc.xml.parser.SAXReader;
import com.ibm.workplace.noteswc.NotesWcLogger;
import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;
import com.ibm.workplace.noteswc.swt.AbstractNotesControl;
import com.ibm.workplace.noteswc.views.NotesView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.logging.Level;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for the Annotation Refresh xml. This is generated when we have a
 * refresh of a Notes document Therefore, this triggers reapplication of live
 * text on the new set of content
 * 
 */
public class AnnotationRefreshHandler implements IpcListener {

	private static NotesShell myShell;

	public void handleEvent(IpcEvent event) {
		Object payload = event.data;

		switch (event.type) {
		case 126: // NOTES_ANNOTATION_REFRESH
			if (payload instanceof byte[]) {
				byte[] buffer = (byte[]) payload;

				try {
					RefreshReader reader = new RefreshReader(new ByteArrayInputStream(buffer));
					reader.Parse();
					reader.execute();
				} catch (ParserException p) {
					if (NotesWcLogger.get().isLoggable(Level.FINEST)) {
						NotesWcLogger.get()
								.finest("ParserException for XML of NOTES_ANNOTATION_REFRESH" + p.getMessage());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	class RefreshReader extends SAXReader {
		private long hWnd;
		/**
		 * Starts true; any non-empty disabled attribute turns it off, whatever its text.
		 */
		private boolean enabled;
		private String type;

		public RefreshReader(InputStream in) throws ParserException {
			super(in);
			hWnd = 0;
			enabled = true;
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			String name = (qName.length() > 0) ? qName : localName;
			if (name.equalsIgnoreCase("annrefresh")) {
				String attr = attributes.getValue("hWnd");
				if (attr != null && attr.length() > 0) {
					hWnd = Long.parseLong(attr);
				}
				// Stays null when the attribute is absent, which selects the full refresh path in
				// execute.
				type = attributes.getValue("type");

				attr = attributes.getValue("disabled");
				if (attr != null && attr.length() > 0) {
					enabled = false;
				}
			}
		}

		public Object getResultObject() {
			return null;
		}

		public void execute() {
			// A handle still at 0, for example when no annrefresh element was parsed, makes
			// execute do nothing.
			if (hWnd == 0)
				return;
			// With a type, only that content type is removed from the existing service, and
			// nothing is re-annotated.
			if (type != null) {
				NotesAnnotationService service = NotesAnnotationService.findService(new Long(hWnd));
				if (service != null) {
					service.removeContentType(type);
				}
			} else {
				NotesOpenDocumentSummary doc = null;
				AbstractNotesControl control = NotesView.getNotesControl(hWnd);
				if (control != null) {
					doc = control.getDocument();
				}
				// The service is removed by document when the window's control has one, and by
				// handle otherwise.
				if (doc != null) {
					NotesAnnotationService.removeService(doc);
				} else {
					NotesAnnotationService.removeService(new Long(hWnd));
				}
				// Re-annotation needs a document; the annotation flag is set on it before
				// NotesAnnotationService.annotate runs.
				if (enabled && doc != null) {
					doc.setAnnotation(true);
					NotesAnnotationService.annotate(doc);
				}
			}
		}
	}

}
