/* Stands in for the host (the mail client), which cannot be had here: a kind of live text, such as an e-mail address. */
package com.ibm.rcp.content;

public interface IContentType {
	public String getId();
}
