/*
 * Parses annotation command XML that arrives as a byte array on IPC event type 124 and acts on it
 * in the UI. During parsing, CommandReader copies the attributes of the annotations element into
 * its fields. execute then picks a Display and queues the real work with asyncExec. On the UI
 * thread, a hover closes any earlier hover shell and may open a new NotesShell near the mouse, a
 * click runs the content action found through NotesAnnotationService, and exit-hover clears the
 * status line. handleEvent always parses before executing, because execute reads only fields that
 * startElement fills.
 */
package com.ibm.notes.client.annotation;

import com.ibm.rcp.annotation.ui.HoverShell;
import com.ibm.rcp.content.actions.ContentActionsRegistry;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;
import com.ibm.workplace.notes.ipc.xml.parser.ParserException;
import com.ibm.workplace.notes.ipc.xml.parser.SAXReader;
import com.ibm.workplace.noteswc.NotesWcLogger;
import com.ibm.workplace.noteswc.views.NotesView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.logging.Level;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A handler for ANNOTATIONS xml that supports RTL
 * 
 */
public class AnnotationCommandHandler implements IpcListener {
	/**
	 * Event kinds taken from the eventId attribute; an absent or unrecognised value falls back to
	 * EVENT_CLICK.
	 */
	private static final int EVENT_CLICK = 1;
	private static final int EVENT_ONHOVER = 2;
	private static final int EVENT_ONEXITHOVER = 3;
	private static final int EVENT_ONHOVER_OVERLAPS = 4;

	/**
	 * Last hover shell opened by onHoverEvent; it is static so that a later command, parsed by a
	 * new reader, can still close it.
	 */
	private static NotesShell myShell;

	public void handleEvent(IpcEvent event) {

		Object payload = event.data;

		switch (event.type) {
		// Payloads that are not byte arrays are ignored; a ParserException is logged only at
		// FINEST and nothing is executed.
		case 124: // NOTES_ANNOTATION_COMMAND
			if (payload instanceof byte[]) {
				byte[] buffer = (byte[]) payload;

				try {
					CommandReader reader = new CommandReader(new ByteArrayInputStream(buffer));
					reader.Parse();
					reader.execute();
				} catch (ParserException p) {
					if (NotesWcLogger.get().isLoggable(Level.FINEST)) {
						NotesWcLogger.get()
								.finest("ParserException for XML of NOTES_ANNOTATION_COMMAND" + p.getMessage());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parser for the Annotations Command xml. This is used in RTL scenarios Common
	 * parser for all the Annotations Commands.
	 * 
	 */
	class CommandReader extends SAXReader {

		/**
		 * If no annotations element is parsed, eventId stays 0 and actionId stays null, so execute
		 * returns at once.
		 */
		private String actionId;
		private String postStatus;
		private String annFontSize;
		private String showHoverShell;
		private String OuterMostAnn;
		private long hWnd;
		private int eventId;
		private Point point;
		private boolean bRTL = false;
		private String AdjustXPosition;

		public CommandReader(InputStream in) throws ParserException {
			super(in);
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			// Uses the qualified name when the parser supplies one and the local name otherwise;
			// the element name is matched case-insensitively.
			String name = (qName.length() > 0) ? qName : localName;

			if (name.equalsIgnoreCase("annotations")) {
				String attr = attributes.getValue("action");
				if (attr != null && attr.length() > 0) {
					actionId = attr;
				}

				attr = attributes.getValue("hWnd");
				if (attr != null && attr.length() > 0) {
					// A handle left at 0 makes execute skip the view lookup and use the workbench
					// display instead.
					hWnd = Long.parseLong(attr);
				}

				attr = attributes.getValue("postStatus");
				postStatus = attr;

				attr = attributes.getValue("fontSize");
				annFontSize = attr;

				attr = attributes.getValue("OuterMostAnn");
				OuterMostAnn = attr;

				attr = attributes.getValue("showHoverShell");
				showHoverShell = attr;

				attr = attributes.getValue("AdjustXPosition");
				AdjustXPosition = attr;
				
				// Absent or empty coordinates become -1 through getInt, e.g. no mousex gives the
				// point (-1, y).
				int x = getInt(attributes, "mousex");
				int y = getInt(attributes, "mousey");

				point = new Point(x, y);

				attr = attributes.getValue("eventId");
				eventId = EVENT_CLICK;

				if (attr != null) {
					if (attr.equals("EVENT_ONHOVER")) {
						eventId = EVENT_ONHOVER;
					} else if (attr.equals("EVENT_ONEXITHOVER")) {
						eventId = EVENT_ONEXITHOVER;
					} else if (attr.equals("EVENT_ONHOVER_OVERLAPS")) {
						eventId = EVENT_ONHOVER_OVERLAPS;
					}
				}

				// Only the exact string TRUE turns on right-to-left placement; "true" in lower
				// case or any other value leaves bRTL false.
				attr = attributes.getValue("rtl");
				if (attr != null) {
					if (attr.equals("TRUE")) {
						bRTL = true;
					}
				}
			}
		}

		/**
		 * Returns -1 for an absent or empty attribute; a non-numeric value makes Integer.parseInt
		 * throw NumberFormatException out of startElement.
		 */
		private int getInt(Attributes attributes, String attr_name) {
			int ret_val = -1;

			String attr = attributes.getValue(attr_name);
			if (attr != null && attr.length() > 0) {
				ret_val = Integer.parseInt(attr);
			}

			return ret_val;
		}

		public Object getResultObject() {
			return null;
		}

		/**
		 * Returns the active part of the active window's active page, or null when there is no
		 * active window or page; it is called from the asyncExec runnable, so it runs on the UI
		 * thread.
		 */
		private IWorkbenchPart getCurrentPart() {

			IWorkbenchPart part = null;
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

			if (workbenchWindow != null) {
				IWorkbenchPage page = workbenchWindow.getActivePage();
				if (page != null) {
					part = page.getActivePart();
				}
			}

			return part;
		}

		public void execute() {
			// Exit-hover is the one event that needs no action id; every other command without an
			// action id does nothing.
			if (eventId != EVENT_ONEXITHOVER && actionId == null)
				return;

			IWorkbenchPart part = null;

			// For a nonzero handle, the display of the matching NotesView part's shell is
			// preferred. The workbench display is used when the handle is 0 or no part matches.
			if (hWnd != 0) {
				part = NotesView.getViewPart(hWnd);
			}

			Display display = null;
			if (part != null) {
				display = part.getSite().getShell().getDisplay();
			}

			if (display == null) {
				display = PlatformUI.getWorkbench().getDisplay();
			}

			if (display == null)
				return;

			final IWorkbenchPart finalPart = part;
			final Display finalDisplay = display;

			// Work is queued here rather than run directly, so that ActionBars and shell calls
			// happen on the UI thread; execute returns before the runnable runs.
			display.asyncExec(new Runnable() {
				// make sure it runs on the ui thread because of
				// ActionBars
				public void run() {
					// Hover and click both close the previous shell first, so only one NotesShell
					// is tracked at a time. For overlapping annotations, only the one marked
					// OuterMostAnn TRUE shows status text and a shell; the others are ignored.
					switch (eventId) {
					case EVENT_ONHOVER:
						postStatusEvent(true);
						exitHoverEvent();
						onHoverEvent(finalPart, finalDisplay);
						break;
					case EVENT_CLICK:
						exitHoverEvent();
						onClickEvent(finalPart, finalDisplay);
						break;
					case EVENT_ONEXITHOVER:
						postStatusEvent(false);
						exitHoverEvent();
						break;
					case EVENT_ONHOVER_OVERLAPS:
						if (OuterMostAnn != null && OuterMostAnn.equals("TRUE")) {
							postStatusEvent(true);
							exitHoverEvent();
							onHoverEvent(finalPart, finalDisplay);
						}
						break;
					default:
						break;
					}

				}
			});
		}

		// function to adjust the hovershell location in RTL scenarios
		private Point adjustHoverPoint(Point pt) {

			// Shifts the given Point in place, and callers pass the shared field. Example:
			// fontSize 14 gives an 18-pixel icon, so an RTL point (100,200) becomes (82,188);
			// y moves up by 18*2/3 = 12.
			if (bRTL)
				pt.x -= getIconScaledSize();

			pt.y -= (getIconScaledSize() * 2) / 3;

			return pt;
		}

		// gets the icon size to be used
		private int getIconScaledSize() {
			// Maps fontSize to one of three icon sizes: up to 12 gives 12, 13 to 18 gives 18, and
			// anything larger gives 24; e.g. 10 gives 12 and 20 gives 24. fontSize must be present
			// and numeric, or Integer.valueOf throws NumberFormatException.
			int iSize = Integer.valueOf(annFontSize);
			if (iSize <= 12) {
				return 12;
			}

			else if (iSize <= 18) {
				return 18;
			}

			return 24;
		}

		// Set the value on the status line.
		private void postStatusEvent(boolean on) {
			// The status line changes only when the command carries postStatus TRUE. On hover the
			// text is the action's tooltip; with no action or no tooltip, the line is cleared,
			// because setStatusTextFromUI turns null into an empty string.
			if (postStatus == null || !postStatus.equals("TRUE")) {
				return;
			}

			if (on) {
				String statusText = null;
				IAction action = getAction();
				if (action != null) {
					statusText = action.getToolTipText();
				}
				setStatusText(statusText);
			} else if (!on) {
				setStatusText(null);
			}
		}

		// Display the tooltip list on hover
		private void onHoverEvent(IWorkbenchPart part, Display display) {
			// The shell is shown unless showHoverShell is exactly FALSE, so an absent attribute
			// means show. Its parent comes from the given part, then the current part, then the
			// display's active shell.
			if (showHoverShell == null || !showHoverShell.equals("FALSE")) {
				Shell shell = null;
				IWorkbenchPart workbenchPart = null;

				workbenchPart = part;
				if (workbenchPart == null) {
					workbenchPart = getCurrentPart();
				}

				if (workbenchPart != null) {
					shell = workbenchPart.getSite().getShell();
				}

				if (shell == null) {
					shell = display.getActiveShell();
				}

				// HoverShell.shouldHover decides based on the parent shell; the NotesShell gets
				// the adjusted point and the same icon size that was used for that adjustment.
				if (HoverShell.shouldHover(shell) && point != null) {
					myShell = new NotesShell(shell, workbenchPart, adjustHoverPoint(point), getIconScaledSize(),
							actionId, hWnd);
					myShell.setVisible(true);
				}
			}
		}

		// Exit from hover by clearing the old shell
		private void exitHoverEvent() {
			if (myShell == null) {
				return;
			}

			// The shell may already be disposed, in which case close is skipped; the static
			// reference is cleared either way.
			if (!myShell.isDisposed()) {
				myShell.close();
			}

			myShell = null;
		}

		public void onClickEvent(IWorkbenchPart part, Display display) {

			if (part == null) {
				part = getCurrentPart();
			}

			// A click with no matching action does nothing.
			IAction action = getAction();

			if (action != null) {
				// With a point, the action receives a synthetic selection event that carries the
				// mouse location; without a point, it runs with no event.
				if (point == null)
					action.run();
				else
					action.runWithEvent(new ClickEvent(display, part, point));
			}
		}

		private IAction getAction() {
			// The window handle selects the NotesAnnotationService and actionId selects the
			// annotation within it; ContentActionsRegistry maps that selection to an action.
			// Returns null when no service is registered for the handle.
			NotesAnnotationService service = NotesAnnotationService.findService(new Long(hWnd));
			if (service != null) {
				IStructuredSelection selection = service.getAnnSelection(actionId);
				return ContentActionsRegistry.getDefault().getAction(selection);
			}
			return null;
		}
	}

	/**
	 * Synthetic SWT.Selection event with doit set and x, y taken from the mouse point. Its widget
	 * is the Notes control when the part is a NotesView, and otherwise the control that has focus
	 * on the display.
	 */
	private class ClickEvent extends Event {

		public ClickEvent(Display display, IWorkbenchPart part, Point location) {
			this.display = display;
			this.doit = true;
			this.type = SWT.Selection;
			if (part instanceof NotesView) {
				this.widget = ((NotesView) part).getNotesControl();
			} else {
				this.widget = display.getFocusControl();
			}
			x = location.x;
			y = location.y;
		}
	}

	/**
	 * Sets the text on the status line. May be called from any thread.
	 * 
	 * @param text
	 */

	private static void setStatusText(final String text) {
		// Display.getCurrent is non-null only on a UI thread, so the update runs directly there
		// and is posted to the default display from any other thread.
		if (Display.getCurrent() != null) {
			setStatusTextFromUI(text);
		} else {
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					setStatusTextFromUI(text);
				}
			});
		}
	}

	private static void setStatusTextFromUI(String text) {
		if (text == null) {
			text = "";
		}
		IStatusLineManager bars = null;
		IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The status line manager comes from the window itself when it is the internal
		// WorkbenchWindow class, and otherwise from the action bars of the active view or editor.
		// With neither available, the message is dropped.
		if (activeWindow instanceof WorkbenchWindow) {
			bars = ((WorkbenchWindow) activeWindow).getStatusLineManager();
		} else if (activeWindow != null) {
			IWorkbenchPart activePart = activeWindow.getPartService().getActivePart();
			IActionBars actionBars = null;
			if (activePart instanceof IViewPart) {
				actionBars = ((IViewPart) activePart).getViewSite().getActionBars();
			} else if (activePart instanceof IEditorPart) {
				actionBars = ((IEditorPart) activePart).getEditorSite().getActionBars();
			}
			if (actionBars != null) {
				bars = actionBars.getStatusLineManager();
			}
		}

		if (bars != null) {
			bars.setMessage(text);
		}
	}

}
