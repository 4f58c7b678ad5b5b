package com.ibm.notes.client.annotation.mime;

import com.ibm.notes.client.annotation.Activator;
import com.ibm.rcp.annotation.AnnotationInterface;
import com.ibm.rcp.annotation.Annotator;
import com.ibm.rcp.annotation.ui.browser.BrowserLTShell;
import com.ibm.rcp.annotation.ui.browser.ContentNode;
import com.ibm.rcp.annotation.ui.browser.IEBrowserAnnotator;
import com.ibm.rcp.annotation.ui.browser.LTClickListener;
import com.ibm.rcp.annotation.ui.browser.LTMouseoutListener;
import com.ibm.rcp.annotation.ui.browser.LTMouseoverListener;
import com.ibm.rcp.annotation.ui.browser.XulrunnerBrowserAnnotator;
import com.ibm.rcp.rte.RTEEvent;
import com.ibm.rcp.rte.RTEEventListener;
import com.ibm.rcp.rte.RichTextEditor;
import com.ibm.workplace.noteswc.browser.NotesEmailBrowser;
import com.ibm.workplace.noteswc.browser.NotesEmailListener;
import com.ibm.workplace.noteswc.views.NotesView;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * EmailAnnotationListener is responsible for enabling annotations on MIME emails
 */
public class EmailAnnotationListener implements NotesEmailListener {

	private NotesEmailBrowser browser;
	
	private static final String CLASS = EmailAnnotationListener.class.getName();
	private static final String PKG = EmailAnnotationListener.class.getPackage().getName();
	private static Logger _logger = Logger.getLogger(PKG);
	
	//Listens for completed body load
	private MIMECompletionListener completed = null;
	//When finding the DOMBrowser control, searching to this depth
	private static final int MAX_DEPTH = 4;

	public void init(NotesEmailBrowser browser) {
		this.browser = browser;
	}

	/**
	 * Iterate through the list of children of the given email browser looking for the DOM browser
	 * @param browser email browser whose controls are searched
	 * @return Composite for the DOM browser, or null if not found
	 */
	protected static Composite findBrowser(NotesEmailBrowser browser) {
		Composite foundBrowser = null;
		Control top = null;
		Object top_object = browser;
		RichTextEditor rte = browser.getEditor();
		
		if (rte instanceof Control)
			top_object = rte;
		
		//Search progressively deeper in the tree of SWT elements
		
		top = (Control)top_object;
		
		// Iterative deepening: depths 1 to MAX_DEPTH are tried in turn, so the shallowest
		// DOMBrowser wins, and each pass re-walks the upper levels. If none is found within four
		// levels, the result is null.
		for (int searchDepth = 1; searchDepth <= MAX_DEPTH; searchDepth++) {
			foundBrowser = findBrowser(top, searchDepth);
			if (foundBrowser != null) break;
		}
		return foundBrowser;
	}//FCF findBrowser
	

	/**
	 * Iterate through the list of children of the given parent looking for the DOM browser at the desired depth.
	 * @param top the widget at which to start looking for the DOM browser
	 * @param searchDepth the depth left to search
	 * @return Composite for the DOMBrowser, or null if not found
	 */
	private static Composite findBrowser(Control top, int searchDepth)
	{
		if (top == null) return null;
		Composite currentControl = null;
		// The class name is matched by suffix, so both the SWT and the com.ibm.rcp.dombrowser
		// DOMBrowser classes match. It is tested before the depth check, so a control at the last
		// allowed level still counts.
		if (top.getClass().getName().endsWith("DOMBrowser") && top instanceof Composite)
			return (Composite)top;
		// Zero means this control was the deepest level this pass may inspect.
		if (searchDepth == 0) return null;
		if (top instanceof Composite) {
			Composite composite = (Composite)top;
			Control[] children = composite.getChildren();
			//Loop through and check for the DOMBrowser control
			if (children == null)			 return null;
			if (children.length == 0)		 return null;
			for (int i=0; i < children.length; i++) {
				// Children are tried in order and the first match stops the loop.
				currentControl = findBrowser(children[i], searchDepth - 1); //Recursive call
				if (currentControl != null) break;
			}
			return currentControl;//may or may not be null
		}
		return currentControl;
	}//FCF

	/**
	 * If we are no longer being shown we need to tell the browser to stop tracking
	 * annotations
	 */
	public void close() {
		// completed is set only when open() enabled annotations, so close() does nothing
		// otherwise.
		if (completed != null) {
			RichTextEditor editor = browser.getEditor();
			if (editor != null) {
				editor.removeCompletedListener(completed);
			}
			BrowserLTShell.closeHover();
		}
	}//FCF

	public void open() {
		final String METHOD = "open";
		if (_logger.isLoggable(Level.FINEST)) _logger.entering(CLASS, METHOD);//$NON-NLS-1$
		
		// All three must hold. The enableMIMEAnnotations preference counts as true when it is not
		// set.
		if (AnnotationInterface.getSettings().isOnByDefault() && Annotator.isAnnotating() 
				&& Platform.getPreferencesService().getBoolean(Activator.PLUGIN_ID, "enableMIMEAnnotations", true, null)) {//$NON-NLS-1$
			
			//attach the completion listener
			completed = new MIMECompletionListener();
			RichTextEditor editor = browser.getEditor();
			if (editor != null) {
				editor.addCompletedListener(completed);
			}
			
		}//if
		if (_logger.isLoggable(Level.FINEST)) _logger.exiting(CLASS, METHOD);//$NON-NLS-1$
	}//FCF open


	private class MIMECompletionListener implements RTEEventListener {
		public void handleEvent(RTEEvent event) {
			final String METHOD = "RTEEventListener.handleEvent";//$NON-NLS-1$
			if (_logger.isLoggable(Level.FINEST)) _logger.entering(CLASS, METHOD);
			// Find Browser control
			Composite dombrowser = findBrowser(browser);				
			if (dombrowser != null) {
				//pick the annotator matching the browser implementation
				String class_name = dombrowser.getClass().getName();
				String url = null;
				Job linker = null;
				// The annotator is chosen by browser implementation. If neither prefix matches,
				// url stays null, so the null linker is never scheduled.
				if (class_name.startsWith("org.eclipse.swt.browser")) {//$NON-NLS-1$
					url = ((DOMBrowser)dombrowser).getUrl();
					linker = new IEBrowserAnnotator((DOMBrowser)dombrowser);
				}
				else if (class_name.startsWith("com.ibm.rcp.dombrowser.browser")) {//$NON-NLS-1$
					// The cast goes through Object because this DOMBrowser type is not a subclass
					// of Composite, and a direct cast would not compile.
					url = ((com.ibm.rcp.dombrowser.browser.DOMBrowser)(Object)dombrowser).getUrl();
					linker = new XulrunnerBrowserAnnotator((com.ibm.rcp.dombrowser.browser.DOMBrowser)(Object)dombrowser);						
				}
				//skip missing URLs and blank pages
				if (url != null && !"about:blank".equals(url)) {//$NON-NLS-1$ 
					if (_logger.isLoggable(Level.FINEST)) _logger.logp(Level.FINEST, CLASS, METHOD, "binding Live Text to MIME email");//$NON-NLS-1$
					  // Job.schedule takes milliseconds, so annotation starts after the configured
					  // delay.
					  linker.schedule(Activator.getDefault().getAnnotateDelay());
					  RichTextEditor editor = browser.getEditor();
					  if (editor != null) {
						  if (_logger.isLoggable(Level.FINEST)) _logger.logp(Level.FINEST, CLASS, METHOD, "Attaching Live Text listeners to MIME email browser/rich text editor");//$NON-NLS-1$
						  //configure annotations
					      editor.addDocumentEventListener("mouseout", new LTMouseoutListener());//$NON-NLS-1$
						  editor.addDocumentEventListener("click", new LTClickListener());//$NON-NLS-1$
						  // The hover shell looks up the DOMBrowser again when it opens, rather
						  // than reusing dombrowser. Its parent is the view part found from the
						  // email control's native handle.
						  LTMouseoverListener mouseOver = new LTMouseoverListener(dombrowser,true) {
								protected Shell createShell(ContentNode note, Point pos) {
									// Find the view part so we have a real, valid Hover parent
									return new MimeShell(EmailAnnotationListener.this.browser, note, pos);
								}
							};
					      editor.addDocumentEventListener("mouseover", mouseOver);//$NON-NLS-1$
					  }//fi
				}//fi 
				else {
					if (_logger.isLoggable(Level.FINEST)) _logger.logp(Level.FINEST, CLASS, METHOD,"URL invalid, skipping live text.  URL value: "+url);//$NON-NLS-1$
				}
			}//fi dombrowser
			else {
				if (_logger.isLoggable(Level.FINEST)) _logger.logp(Level.FINEST, CLASS, METHOD,"Could not find DOMBrowser");//$NON-NLS-1$
			}
			if (_logger.isLoggable(Level.FINEST)) _logger.exiting(CLASS, METHOD);
		}//handleEvent
	}


}//EOC EmailAnnotationListener
