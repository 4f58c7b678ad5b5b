/* Stands in for the host (the mail client), which cannot be had here: its console. It creates the plug-in's listeners from their extensions, registers the dispatcher service, then reads one command a line from standard input (what the client's native side and the user do) and prints a line for each thing it receives or shows. */
package host.standin;

import com.ibm.rcp.annotation.AnnotationInterface;
import com.ibm.rcp.annotation.IAnnotationSettingsListener;
import com.ibm.rcp.annotation.ui.HoverShell;
import com.ibm.rcp.content.ContentType;
import com.ibm.rcp.content.IContentType;
import com.ibm.workplace.notes.ipc.IDispatcherService;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;
import com.ibm.workplace.noteswc.browser.NotesEmailBrowser;
import com.ibm.workplace.noteswc.browser.NotesEmailListener;
import com.ibm.workplace.noteswc.content.IDocumentLifecycleListener;
import com.ibm.workplace.noteswc.contextmenus.NotesMenuItem;
import com.ibm.workplace.noteswc.menus.NotesMenuActionListener;
import com.ibm.workplace.noteswc.selection.NotesOpenDocumentSummary;
import com.ibm.workplace.noteswc.swt.AbstractNotesControl;
import com.ibm.workplace.noteswc.swt.NotesSashControl;
import com.ibm.workplace.noteswc.views.NotesView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.osgi.framework.FrameworkUtil;

public class Console extends Thread {
	private static final String NAMESPACE = "host.standin."; //$NON-NLS-1$

	private Display display = Display.getCurrent();
	private List ipcListeners = create("ipcListeners"); //$NON-NLS-1$
	private List lifecycleListeners = create("documentLifecycleListeners"); //$NON-NLS-1$
	private List menuListeners = create("menuActionListeners"); //$NON-NLS-1$
	/** Handle (Long) of each open mail to its mail listeners. */
	private Map mails = new HashMap();
	/** Counts the documents opened; each gets the next note handle. */
	private int notes;

	/** Runs on the UI thread once the workbench is up; the plug-in's listeners exist before the dispatcher service does. */
	public Console() {
		super("console"); //$NON-NLS-1$
		for (Iterator i = create("annotationSettingsListeners").iterator(); i.hasNext();) { //$NON-NLS-1$
			AnnotationInterface.addSettingsListener((IAnnotationSettingsListener) i.next());
		}
		FrameworkUtil.getBundle(Console.class).getBundleContext().registerService(IDispatcherService.class, new IDispatcherService() {
			public void postMessage(String message) {
				// Unlike the client's dispatcher, which takes the message for the client, this one
				// only prints it, with its line breaks dropped, so that each post shows as a
				// single "post" line of the console's output.
				System.out.println("post " + message.replace("\n", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}, null);
	}

	/** A new listener of each extension at that extension point. */
	private static List create(String point) {
		List listeners = new ArrayList();
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(NAMESPACE + point);
		for (int i = 0; i < elements.length; i++) {
			try {
				listeners.add(elements[i].createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return listeners;
	}

	public void run() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) { //$NON-NLS-1$
				try {
					command(line.trim());
				} catch (Exception e) {
					System.err.println(line + ": " + e); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		display.asyncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().close();
			}
		});
	}

	/** IPC events come on this thread; everything else happens on the UI thread. */
	private void command(String line) throws Exception {
		String[] words = line.split(" ", 2); //$NON-NLS-1$
		final String name = words[0];
		final String rest = words.length > 1 ? words[1] : ""; //$NON-NLS-1$
		if (name.equals("ipc")) { //$NON-NLS-1$
			String[] args = rest.split(" ", 2); //$NON-NLS-1$
			IpcEvent event = new IpcEvent(Integer.parseInt(args[0]), args[1].getBytes(StandardCharsets.UTF_8));
			for (Iterator i = ipcListeners.iterator(); i.hasNext();) {
				((IpcListener) i.next()).handleEvent(event);
			}
		} else if (name.length() > 0) {
			final Exception[] failure = new Exception[1];
			display.syncExec(new Runnable() {
				public void run() {
					try {
						ui(name, rest);
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			});
			if (failure[0] != null) {
				throw failure[0];
			}
		}
	}

	private void ui(String name, String rest) throws Exception {
		String[] args = rest.split(" ", 2); //$NON-NLS-1$
		String text = args.length > 1 ? args[1] : ""; //$NON-NLS-1$
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (name.equals("open") || name.equals("mail")) { //$NON-NLS-1$ //$NON-NLS-2$
			long handle = Long.parseLong(args[0]);
			notes++;
			String unid = UUID.nameUUIDFromBytes((handle + "/" + notes).getBytes()).toString().replace("-", "").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			NotesOpenDocumentSummary doc = new NotesOpenDocumentSummary(handle, notes, unid, text, AnnotationInterface.getSettings().isOnByDefault(), false);
			NotesView.open(doc, name.equals("mail")); //$NON-NLS-1$
			for (Iterator i = lifecycleListeners.iterator(); i.hasNext();) {
				((IDocumentLifecycleListener) i.next()).documentOpened(doc);
			}
			if (name.equals("mail")) { //$NON-NLS-1$
				openMail(handle);
			}
		} else if (name.equals("modify")) { //$NON-NLS-1$
			AbstractNotesControl control = NotesView.getNotesControl(Long.parseLong(args[0]));
			control.getDocument().setText(text);
			if (control.getChildren()[0] instanceof Label) {
				((Label) control.getChildren()[0]).setText(text);
			}
			for (Iterator i = lifecycleListeners.iterator(); i.hasNext();) {
				((IDocumentLifecycleListener) i.next()).documentModified(control.getDocument());
			}
		} else if (name.equals("close") || name.equals("mailclose")) { //$NON-NLS-1$ //$NON-NLS-2$
			NotesView view = NotesView.getViewPart(Long.parseLong(args[0]));
			List mailListeners = (List) mails.remove(new Long(args[0]));
			if (mailListeners != null) {
				for (Iterator i = mailListeners.iterator(); i.hasNext();) {
					((NotesEmailListener) i.next()).close();
				}
			}
			for (Iterator i = lifecycleListeners.iterator(); i.hasNext();) {
				((IDocumentLifecycleListener) i.next()).documentClosed(view.getNotesControl().getDocument());
			}
			page.hideView(view);
		} else if (name.equals("menu")) { //$NON-NLS-1$
			IWorkbenchPart part = page.getActivePart();
			if (part instanceof NotesView) {
				// A right click selects the document again.
				part.getSite().getSelectionProvider().setSelection(new StructuredSelection(((NotesView) part).getNotesControl().getDocument()));
			}
			for (Iterator i = menuListeners.iterator(); i.hasNext();) {
				MenuManager menu = new MenuManager();
				StringBuffer sb = new StringBuffer("menu " + ((NotesMenuActionListener) i.next()).contextMenuAboutToShow(menu, new NotesMenuItem(args[0], text))); //$NON-NLS-1$
				IContributionItem[] items = menu.getItems();
				for (int j = 0; j < items.length; j++) {
					sb.append(" " + items[j].getId()); //$NON-NLS-1$
				}
				System.out.println(sb);
			}
		} else if (name.equals("settings")) { //$NON-NLS-1$
			String[] pairs = rest.split(" "); //$NON-NLS-1$
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split("=", 2); //$NON-NLS-1$
				AnnotationInterface.getSettings().set(pair[0], pair[1]);
			}
			AnnotationInterface.settingsChanged();
		} else if (name.equals("enable") || name.equals("disable")) { //$NON-NLS-1$ //$NON-NLS-2$
			String[] ids = rest.split(" "); //$NON-NLS-1$
			IContentType[] types = new IContentType[ids.length];
			for (int i = 0; i < ids.length; i++) {
				types[i] = ContentType.get(ids[i]);
				if (types[i] == null) {
					throw new IllegalArgumentException("no content type " + ids[i]); //$NON-NLS-1$
				}
			}
			boolean enable = name.equals("enable"); //$NON-NLS-1$
			AnnotationInterface.enablementChanged(enable ? types : null, enable ? null : types);
		} else if (name.equals("press")) { //$NON-NLS-1$
			if (!HoverShell.press(rest)) {
				throw new IllegalArgumentException("no button " + rest + " on a hover"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (name.equals("status")) { //$NON-NLS-1$
			System.out.println("status " + statusText()); //$NON-NLS-1$
		} else if (name.equals("dom")) { //$NON-NLS-1$
			NotesSashControl control = (NotesSashControl) ((NotesView) page.getActivePart()).getNotesControl();
			((NotesEmailBrowser) control.getBrowser()).getEditor().fireDocumentEvent(args[0], Integer.parseInt(text));
		} else {
			throw new IllegalArgumentException("unknown command"); //$NON-NLS-1$
		}
	}

	/** Mail listeners of their own for the mail; the editor's load completes after they open. */
	private void openMail(long handle) {
		NotesEmailBrowser browser = (NotesEmailBrowser) ((NotesSashControl) NotesView.getNotesControl(handle)).getBrowser();
		List mailListeners = create("emailListeners"); //$NON-NLS-1$
		for (Iterator i = mailListeners.iterator(); i.hasNext();) {
			NotesEmailListener listener = (NotesEmailListener) i.next();
			listener.init(browser);
			listener.open();
		}
		mails.put(new Long(handle), mailListeners);
		browser.getEditor().loadCompleted();
	}

	/** The message of the window's status line. */
	private static String statusText() {
		WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Control[] children = ((Composite) ((StatusLineManager) window.getStatusLineManager()).getControl()).getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof CLabel) {
				String text = ((CLabel) children[i]).getText();
				return text == null ? "" : text; //$NON-NLS-1$
			}
		}
		return ""; //$NON-NLS-1$
	}
}
