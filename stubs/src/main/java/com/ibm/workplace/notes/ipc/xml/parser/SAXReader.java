/* Stands in for the host (the mail client), which cannot be had here: reads an IPC payload with the JDK's SAX parser; subclasses take the callbacks. */
package com.ibm.workplace.notes.ipc.xml.parser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public abstract class SAXReader extends DefaultHandler {
	private InputStream in;

	public SAXReader(InputStream in) throws ParserException {
		this.in = in;
	}

	public void Parse() throws ParserException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}

	public abstract Object getResultObject();
}
