/* Stands in for the host (the mail client), which cannot be had here: its application. It opens the workbench window; once that is up, the console starts. */
package host.standin;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

public class HostApplication implements IApplication {
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return "host.standin.perspective"; //$NON-NLS-1$
				}

				public void postStartup() {
					new Console().start();
				}
			});
		} finally {
			display.dispose();
		}
		return EXIT_OK;
	}

	public void stop() {
	}
}
