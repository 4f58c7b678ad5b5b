/* Stands in for the host (the mail client), which cannot be had here: the client's logger. */
package com.ibm.workplace.noteswc;

import java.util.logging.Logger;

public class NotesWcLogger {
	public static Logger get() {
		return Logger.getLogger(NotesWcLogger.class.getPackage().getName());
	}
}
