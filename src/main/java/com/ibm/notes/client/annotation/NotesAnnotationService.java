/*
 * Annotates open Notes documents in the background and sends the results to Notes as XML requests.
 * A static map keyed by document handle holds one service per document. start() drops any old
 * service and, for annotation documents not open read-write, annotate() schedules a delayed job
 * that extracts the text and passes it to the Annotator with the service as listener. Results come
 * back through documentAnnotated(), which stores each usable annotation under a fresh id and
 * writes it as an annotation element. getSelection() and NotesShell later turn colon-separated id
 * lists back into selections.
 */
package com.ibm.notes.client.annotation;

import com.ibm.rcp.annotation.Annotator;
import com.ibm.rcp.annotation.IDocumentAnnotation;
import com.ibm.rcp.annotation.IDocumentAnnotationListener;
import com.ibm.rcp.content.IContentType;
import com.ibm.rcp.content.IDocumentContent;
import com.ibm.rcp.content.actions.ContentActionsRegistry;
import com.ibm.workplace.notes.ipc.xml.exporter.XMLExporter;
import com.ibm.workplace.noteswc.content.IDocumentTextExtractor;
import com.ibm.workplace.noteswc.contextmenus.NotesContextMenus;
import com.ibm.workplace.noteswc.selection.NotesFileAttachment;
import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class NotesAnnotationService implements IDocumentAnnotationListener{

	/**
	 * Maps a Long document handle to its service; every access goes through the class-level lock
	 * of the synchronized static methods.
	 */
	private static Map map = new HashMap();

	private static Object getKey(NotesOpenDocumentSummary doc) {
		// Boxing the handle lets equal handles hit the same entry; NotesShell looks services up
		// with a Long built the same way.
		return new Long(doc.getHandle());
	}

	private synchronized static NotesAnnotationService findService(NotesOpenDocumentSummary doc) {
		return (NotesAnnotationService) map.get(getKey(doc));
	}

	public synchronized static NotesAnnotationService findService(Long obj) {
		return (NotesAnnotationService) map.get(obj);
	}


	public synchronized static NotesAnnotationService getService(NotesOpenDocumentSummary doc) {
		NotesAnnotationService ret;

		Object obj = getKey(doc);

		// A service is created and registered on first request, so repeated calls for one handle
		// return the same instance.
		ret = (NotesAnnotationService) map.get(obj);
		if( ret == null ) {
			ret = new NotesAnnotationService();
			map.put(obj, ret);
		}

		return ret;
	}

	public synchronized static NotesAnnotationService removeService(Long obj) {
		return (NotesAnnotationService) map.remove(obj);
	}

	public synchronized static NotesAnnotationService removeService(NotesOpenDocumentSummary doc) {
		NotesAnnotationService ret;
		Object obj = getKey(doc);
		// Marking the removed service complete makes its canAnnotate() false, so a job still
		// running for the closed document sends nothing.
		ret = (NotesAnnotationService) map.remove(obj);
		if( ret != null ) {
			ret.notifyComplete(doc);
		}
		return ret;
	}

	public synchronized static void start(NotesOpenDocumentSummary ds) {

		// Any earlier service is dropped and marked done first, so results from an annotation
		// started before the document was reopened or modified are ignored.
		removeService(ds);
		// Only documents flagged for annotation and not open read-write go on; the others end with
		// no service in the map.
		if( !ds.isAnnotation() ) {
			return;
		}
		if( ds.isReadWrite() ) {
			return;
		}
		annotate(ds);
	}

	/**
	 * Drops stored selections whose content type id matches str ignoring case; their ids are not
	 * reused, and getAnnSelection() skips ids it can no longer find.
	 */
	public synchronized void removeContentType(String str) {
		Iterator i = selections.values().iterator();
		while( i.hasNext() ) {
			IContentType contentType = null;
			Object obj = i.next();
			if( obj instanceof IDocumentContent ) {
				contentType = ((IDocumentContent) obj).getContentType();
			}
			else
			if( obj instanceof IContentType ) {
				 contentType = ((IContentType) obj);
			}

			if( contentType != null ) {
				String contentTypeId = contentType.getId();
				if( contentTypeId != null &&
					str.equalsIgnoreCase(contentTypeId)) {
					i.remove();
				}
			}
		}
	}

	public synchronized static void annotate(final NotesOpenDocumentSummary doc) {
		// Nothing is scheduled when annotation is globally off or the document has no text
		// extractor adapter.
		if( !Annotator.isAnnotating() ) {
			return;
		}

		Object extractObj = NotesContextMenus.getAdapterObject(doc, IDocumentTextExtractor.class);
		if( !(extractObj instanceof IDocumentTextExtractor )) {
			return;
		}

		final IDocumentTextExtractor extractor = (IDocumentTextExtractor) extractObj;
		// The service is taken now, so closing the document during the delay removes it and marks
		// it done; getService() creates one if none exists.
		final NotesAnnotationService service = getService(doc);
		// The job extracts the text off the calling thread; a null or empty extract cancels it
		// without calling the Annotator, otherwise the service receives the results in
		// documentAnnotated().
		Job updateJob = new Job("Notes Annotation") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				String str = extractor.extract(doc);

				if( str == null ||
					str.length() == 0) {
					return Status.CANCEL_STATUS;
				}

				Annotator.annotate(doc, str, service);
				return Status.OK_STATUS;
			}
		};

		// A system job stays out of the progress UI.
		updateJob.setSystem(true);
		// Job.BUILD ranks below the interactive and short priorities, so the job yields to
		// user-facing work.
		updateJob.setPriority(Job.BUILD);

		// Runs after the Activator's annotate delay; if start() runs again meanwhile, the old
		// service is marked done and this job's results are dropped.
		updateJob.schedule(Activator.getDefault().getAnnotateDelay());
	}

	/*****************************************************************************
	 * Get the annotation selection for the given action id, taken from the
	 * document currently selected in the specified part. Return null if there
	 * is no selected document or no annotation service for it.
	 *
	 * @param part
	 *            the part to interrogate
	 * @param actionId
	 *            colon separated annotation ids
	 * @return the structured selection, or null if none
	 */
	public static IStructuredSelection getSelection(IWorkbenchPart part, String actionId) {
		if (part == null)
			return null;
		ISelectionProvider selectionProvider = part.getSite().getSelectionProvider();
		if (selectionProvider == null)
			return null;
		ISelection rawSelection = selectionProvider.getSelection();
		if (rawSelection == null)
			return null;
		Object newSelection = null;
		// For a structured selection only the first element counts; any other selection is
		// resolved as it is.
		if (rawSelection instanceof IStructuredSelection) {
			newSelection = ((IStructuredSelection) rawSelection).getFirstElement();
		} else {
			newSelection = rawSelection;
		}

		NotesOpenDocumentSummary doc = getDocument(newSelection);
		if( doc == null ) {
			return null;
		}

		// findService() never creates a service, so a document that was never annotated yields
		// null.
		NotesAnnotationService annService = findService(doc);
		if( annService == null ) {
			return null;
		}
		return annService.getAnnSelection(actionId);
	}

	private boolean done = false;
	private Map selections = new HashMap();
	private int lastId = 0;

	public synchronized boolean canAnnotate(Object obj) {

		// done is set by notifyComplete() when the document's service is removed, after which no
		// results are accepted.
		if( done ) {
			return false;
		}

		NotesOpenDocumentSummary doc = getDocument(obj);
		if( doc == null ) {
			return false;
		}

		// A document open read-write is refused, matching the check in start().
		return !doc.isReadWrite();
	}

	protected synchronized Collection getAnnotations() {
		return selections.values();
	}

	/**
	 * Ids start at 1 and grow by one for each stored selection, so removed ids are never reused.
	 */
	protected synchronized int putAnnSelection(Object obj) {
		int ret = ++lastId;

		selections.put(new Integer(ret), obj);
		return ret;
	}

	protected synchronized IStructuredSelection getAnnSelection(String str) {
		List l = new ArrayList();
		// str is a colon-separated id list such as "2:5", giving the selections stored under ids 2
		// and 5; unknown or removed ids are skipped, and a non-numeric token makes parseInt throw
		// NumberFormatException.
		StringTokenizer st = new StringTokenizer(str, ":"); //$NON-NLS-1$
		while( st.hasMoreTokens() ) {
			String tok = st.nextToken();

			int num = Integer.parseInt(tok);
			Object obj = selections.get(new Integer(num));
			if( obj != null ) {
				l.add(obj);
			}
		}

		// The registry builds the structured selection from the collected content objects, which
		// may be an empty list.
		return ContentActionsRegistry.getDefault().getSelection(l);
	}

	public synchronized void notifyComplete(Object obj) {
		done = true;
	}

	public void documentAnnotated(Object obj, IDocumentAnnotation[] annotations) {
		// Empty results, a completed service, a read-write document or an object that does not
		// resolve to a document all end without a request to Notes.
		if( annotations == null ||
			annotations.length == 0 ) {

			return;
		}

		if( !canAnnotate(obj)) {
			return;
		}

		NotesOpenDocumentSummary doc = getDocument(obj);
		if( doc == null ) {
			return;
		}

		annotate(doc,annotations );
	}

	public static NotesOpenDocumentSummary getDocument(Object obj) {
		NotesOpenDocumentSummary ret;

		if( obj == null ) {
			return null;
		}
		else
		if( obj instanceof NotesOpenDocumentSummary ) {
			ret =  ((NotesOpenDocumentSummary) obj);
		}
		else
		if ( obj instanceof NotesFileAttachment ) {
			// An attachment resolves to the document holding it, cast to the open-document summary
			// type.
			ret = (NotesOpenDocumentSummary) ((NotesFileAttachment) obj).getDocument();
		}
		else {
			ret = null;
		}

		return ret;
	}

	public void annotate(NotesOpenDocumentSummary doc, IDocumentAnnotation[] annotations) {
		sendAnnotations( doc.getHandle(), doc.getNoteHandle(), doc.getUnid(), annotations );
	}

	private int getAnnotationXML(StringBuffer sb, IDocumentAnnotation[] annotations) {

		int ret = 0;

		// Sorts the caller's array in place by ascending offset, so elements are written in
		// document order.
		Arrays.sort(annotations, new Comparator() {
			public int compare(Object o1, Object o2) {
				IDocumentAnnotation a1 = (IDocumentAnnotation) o1;
				IDocumentAnnotation a2 = (IDocumentAnnotation) o2;

				return a1.getOffset() - a2.getOffset();
			}
		});

		for( int i = 0; i < annotations.length; i++ ) {

			int offset = annotations[i].getOffset();
			String text = annotations[i].getText();

			IDocumentContent content = annotations[i].getContent();
			// Annotations without content, with null text, a negative offset or empty text are
			// skipped and get no id.
			if( content == null ) {
				continue;
			}

			String str = content.getContentType().getId();
			if( text == null ||
				offset < 0 ) {
				continue;
			}

			int len = text.length();
			if( len == 0 ) {
				continue;
			}

			// Example: an annotation at offset 12 with text "abc" and type id t is stored under
			// the next id, say 4, and written as <annotation id="4" offset="12" len="3" type="t"
			// text="abc"/>.
			int num = putAnnSelection(content);

			sb.append("<annotation id=\"" + num + "\" offset=\"" + offset + "\" len=\"" + len + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sb.append(" type=\"" + XMLExporter.encodeXML(str) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(" text=\"" + XMLExporter.encodeXML(text) + "\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$

			ret++;
		}

		return ret;
	}

	private void sendAnnotations( long handle, int hnote, String unid, IDocumentAnnotation[] annotations) {

		// With a zero handle nothing is built or sent, and no ids are allocated.
		if( handle == 0 ) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		int acount = getAnnotationXML(sb, annotations);
		// When every annotation was skipped, no request goes out.
		if( acount == 0 ) {
			return;
		}

		// One docannotation element wraps all annotation elements, and its annotations attribute
		// carries the count written; unid is added only when non-null.
		StringBuffer buf = new StringBuffer("<request>"); //$NON-NLS-1$

		buf.append("<docannotation"); //$NON-NLS-1$
		buf.append(" handle=\""+handle+"\""); //$NON-NLS-1$ //$NON-NLS-2$

		buf.append(" hnote=\"" + hnote + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		if( unid != null ) {
			buf.append(" unid=\"" + unid + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		buf.append(" annotations=\"" + acount + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(">\n"); //$NON-NLS-1$

		buf.append(sb);

		buf.append("</docannotation></request>"); //$NON-NLS-1$

		Activator.getDefault().postNotesService(buf.toString(), false);
	}
}
