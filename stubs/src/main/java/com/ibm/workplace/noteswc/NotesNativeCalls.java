/* Stands in for the host (the mail client), which cannot be had here: runs a command of the client's native side, which here prints it. */
package com.ibm.workplace.noteswc;

public class NotesNativeCalls {
	public static void executeCmd(int command, Class caller) {
		System.out.println("cmd " + command);
	}
}
