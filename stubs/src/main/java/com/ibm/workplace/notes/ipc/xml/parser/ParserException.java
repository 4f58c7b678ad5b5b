/* Stands in for the host (the mail client), which cannot be had here: an IPC payload that does not parse. */
package com.ibm.workplace.notes.ipc.xml.parser;

public class ParserException extends Exception {
	public ParserException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
