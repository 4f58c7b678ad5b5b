/* Stands in for the host (the mail client), which cannot be had here: an open document: its handles, unid, body text and flags. */
package com.ibm.workplace.noteswc.selection;

public class NotesOpenDocumentSummary {
	private long handle;
	private int noteHandle;
	private String unid;
	private String text;
	private boolean annotation;
	private boolean readWrite;

	public NotesOpenDocumentSummary(long handle, int noteHandle, String unid, String text, boolean annotation, boolean readWrite) {
		this.handle = handle;
		this.noteHandle = noteHandle;
		this.unid = unid;
		this.text = text;
		this.annotation = annotation;
		this.readWrite = readWrite;
	}

	public long getHandle() {
		return handle;
	}

	public int getNoteHandle() {
		return noteHandle;
	}

	public String getUnid() {
		return unid;
	}

	public synchronized String getText() {
		return text;
	}

	public synchronized void setText(String text) {
		this.text = text;
	}

	public boolean isAnnotation() {
		return annotation;
	}

	public void setAnnotation(boolean annotation) {
		this.annotation = annotation;
	}

	public boolean isReadWrite() {
		return readWrite;
	}
}
