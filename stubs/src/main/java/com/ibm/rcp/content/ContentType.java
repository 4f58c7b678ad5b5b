/* Stands in for the host (the mail client), which cannot be had here: the client's recognizers, one a content type: e-mail addresses and phone numbers. */
package com.ibm.rcp.content;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentType implements IContentType {
	public static final ContentType[] TYPES = {
		new ContentType("email", "Send mail", "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), //$NON-NLS-1$
		new ContentType("phone", "Call", "\\b\\d[\\d-]{5,}\\d\\b") //$NON-NLS-1$
	};

	private String id;
	private String action;
	private Pattern pattern;

	private ContentType(String id, String action, String regex) {
		this.id = id;
		this.action = action;
		this.pattern = Pattern.compile(regex);
	}

	public String getId() {
		return id;
	}

	/** The label of the action that the registry gives for this type. */
	public String getAction() {
		return action;
	}

	/** The type with that id, or null. */
	public static ContentType get(String id) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].id.equals(id)) {
				return TYPES[i];
			}
		}
		return null;
	}

	/** Every item that a recognizer finds in the text, type by type. */
	public static List recognize(String text) {
		List found = new ArrayList();
		for (int i = 0; i < TYPES.length; i++) {
			Matcher m = TYPES[i].pattern.matcher(text);
			while (m.find()) {
				found.add(new DocumentContent(TYPES[i], m.start(), m.group()));
			}
		}
		return found;
	}
}
