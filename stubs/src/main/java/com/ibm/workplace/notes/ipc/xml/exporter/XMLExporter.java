/* Stands in for the host (the mail client), which cannot be had here: escapes text for an XML attribute or element. */
package com.ibm.workplace.notes.ipc.xml.exporter;

public class XMLExporter {
	public static String encodeXML(String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
