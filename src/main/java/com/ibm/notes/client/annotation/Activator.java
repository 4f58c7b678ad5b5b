package com.ibm.notes.client.annotation;

import com.ibm.workplace.notes.ipc.IDispatcherService;

import java.util.LinkedList;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
	/**
	 * The default delay before displaying annotation icons after selecting an email.
	 */
	private static final int DEFAULT_ANNOTATE_DELAY = 5000;
	/** String for looking up the delay in the preferences */
	private static final String ANNOTATE_DELAY = "annotateDelay";
	/** The delay before annotating an email */
	private static int annotateDelay = -1;

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.notes.client.annotation";

	// The shared instance
	private static Activator plugin;

	private BundleContext context;

	/**
	 * The constructor
	 */
	public Activator() {
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getTracker and the registration listener use this context, so they depend on start
		// having run.
		this.context = context;
		NotesAnnotationSettings.initialize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		// After stop, getDefault returns null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public BundleContext getContext() {
		return context;
	}

	private ServiceTracker _notesServiceTracker;

	/**
	 * Created and opened lazily on first use. Later calls reuse the same tracker.
	 */
	private ServiceTracker getTracker() {
		if (_notesServiceTracker == null) {

			_notesServiceTracker = new ServiceTracker(getContext(), IDispatcherService.class.getName(), null);
			_notesServiceTracker.open();
		}
		return _notesServiceTracker;
	}

	/*
	 * Messages waiting for the dispatcher service to become available.
	 */
	private LinkedList queue = new LinkedList();
	private ServiceListener listener = null;

	/**
	 * Messages go through one FIFO queue. When the service is present, the new message is appended
	 * and the whole queue is drained, so anything left from earlier waits is sent first. When it
	 * is absent and wait is false, the message is dropped. When wait is true, the message is
	 * queued and at most one registration listener is added.
	 */
	public synchronized void postNotesService(String data, boolean wait) {
		IDispatcherService service = (IDispatcherService) getTracker().getService();
		if (service != null) {
			queue.addLast(data);
			postQueue(service);
		} else if (wait == true) {
			queue.addLast(data);
			if (listener == null) {
				listener = new ServiceListener() {
					public void serviceChanged(ServiceEvent event) {
						if (event.getType() == ServiceEvent.REGISTERED) {
							ServiceReference ref = event.getServiceReference();
							if (ref != null) {
								IDispatcherService service = (IDispatcherService) context.getService(ref);
								// The listener removes itself before draining, so one registration
								// drains the queue once and later service events do not reach it.
								context.removeServiceListener(this);
								// Cleared so a later wait, after the service has gone, adds a new one.
								listener = null;
								postQueue(service);
							}
						}
					}
				};

				try {
					context.addServiceListener(listener, "(objectClass=" + IDispatcherService.class.getName() + ")");
				} catch (InvalidSyntaxException t) {
					// Reset on failure so the next waiting call tries to register again.
					listener = null;
				}
			}
		}
	}

	/**
	 * Synchronized on the same monitor as postNotesService, so a drain started by the listener
	 * cannot interleave with a message being enqueued.
	 */
	private synchronized void postQueue(IDispatcherService service) {
		while (!queue.isEmpty()) {
			service.postMessage((String) queue.removeFirst());
		}
	}
	
	
	/**
	 * Returns the amount of time to wait (in milliseconds) before showing the
	 * annotation icons after displaying a preview of an email.
	 * 
	 * @return the amount of time to wait (in milliseconds) before showing the
	 *         annotation icons after selecting an email.
	 */
	public int getAnnotateDelay() {
		// -1 means not yet read. The value is cached in a static after the first call. A missing
		// or negative preference, or any exception while reading, falls back to 5000 ms.
		if (annotateDelay == -1) {
			try {
				if (getPluginPreferences().contains(ANNOTATE_DELAY)) {
					annotateDelay = getPluginPreferences().getInt(ANNOTATE_DELAY);
				}
			} catch (Exception t) {
			}
			if (annotateDelay < 0) {
				annotateDelay = DEFAULT_ANNOTATE_DELAY;
			}
		}
		return annotateDelay;
	}
}
