/* Stands in for the host (the mail client), which cannot be had here: the hover that lists the action of the annotation selection and the toggle, each as a button. */
package com.ibm.rcp.annotation.ui;

import com.ibm.rcp.content.actions.ContentActionsRegistry;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

public abstract class HoverShell extends Shell {
	/** The hover that is shown, or null. */
	protected static HoverShell shown;

	/** point is where the annotation is on the display; the hover opens beside it, past the icon. */
	public HoverShell(Shell parent, IWorkbenchPart part, Point point, int iconSize) {
		super(parent, SWT.ON_TOP | SWT.TOOL);
		setLayout(new RowLayout(SWT.VERTICAL));
		setLocation(point.x + iconSize, point.y);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (shown == HoverShell.this) {
					shown = null;
				}
				System.out.println("hover closed"); //$NON-NLS-1$
			}
		});
	}

	public static boolean shouldHover(Shell shell) {
		return shell != null && !shell.isDisposed() && shell.isVisible();
	}

	public abstract IStructuredSelection getAnnotationSelection();

	public abstract IAction getToggleAction();

	public void setVisible(boolean visible) {
		if (visible && shown != this) {
			shown = this;
			StringBuffer labels = new StringBuffer();
			IAction action = ContentActionsRegistry.getDefault().getAction(getAnnotationSelection());
			if (action != null) {
				addButton(action.getText(), action, labels);
			}
			IAction toggle = getToggleAction();
			if (toggle != null) {
				addButton("Toggle", toggle, labels); //$NON-NLS-1$
			}
			pack();
			System.out.println("hover " + labels); //$NON-NLS-1$
		}
		super.setVisible(visible);
	}

	private void addButton(String label, final IAction action, StringBuffer labels) {
		Button button = new Button(this, SWT.PUSH);
		button.setText(label);
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				action.runWithEvent(event);
			}
		});
		labels.append(labels.length() == 0 ? label : "|" + label); //$NON-NLS-1$
	}

	/** Presses the button with that label on the shown hover; false when there is none. */
	public static boolean press(String label) {
		Control[] children = shown == null ? new Control[0] : shown.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (label.equals(((Button) children[i]).getText())) {
				children[i].notifyListeners(SWT.Selection, new Event());
				return true;
			}
		}
		return false;
	}

	protected void checkSubclass() {
	}
}
