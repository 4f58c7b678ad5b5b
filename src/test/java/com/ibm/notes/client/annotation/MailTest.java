/*
 * Tests live text in a MIME mail body, each test with a host of its own that try-with-resources
 * quits at the end. openMail opens the mail, waits for its document post, then polls the list
 * until the body's items are marked. After that, DOM events on those items open and close hovers
 * and run actions. With enableMIMEAnnotations off, the document is still annotated but its body
 * items do not respond.
 */
package com.ibm.notes.client.annotation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 10 and 11: live text in a MIME mail. */
public class MailTest {
	private static final String MAIL = "mail 200 Meet ann.lee@example.org, or phone 555-0199.";
	private static final String LIST = "ipc 125 <annotationlist hWnd=\"200\" isMimeMail=\"TRUE\"/>";

	/** Opens the mail; once the browser annotator has marked its items, the list shows them beside the document's. */
	private static void openMail(Host host) throws Exception {
		// Drops the settings post printed at start.
		host.next();
		host.send(MAIL);
		host.annotated(200);
		// Polls up to 50 times, 200 ms apart, for about 10 s, because the body is marked after the
		// post. Each try sends one request and reads one answer, so requests and answers stay
		// paired.
		for (int i = 0; i < 50; i++) {
			host.send(LIST);
			if (host.next().equals("list ann.lee@example.org 555-0199 ann.lee@example.org 555-0199")) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("the mail's items were not marked");
	}

	@Test
	public void mouseoverClickAndMouseoutOnTheMailsItems() throws Exception {
		try (Host host = new Host()) {
			openMail(host);
			// Only the root marks the list as a mail's, not its children.
			host.send("ipc 125 <annotationlist hWnd=\"200\" isMimeMail=\"TRUE\"><annotation id=\"1\"/></annotationlist>");
			assertEquals("list ann.lee@example.org 555-0199 ann.lee@example.org 555-0199", host.next());
			host.send("dom mouseover 1");
			// Item 1 is the address, so the hover offers Send mail and the toggle.
			assertEquals("hover Send mail|Toggle", host.next());
			host.send("dom click 2");
			// A click on item 2 runs its action at once.
			assertEquals("run Call 555-0199", host.next());
			host.send("dom mouseout 1");
			assertEquals("hover closed", host.next());
			host.send("dom mouseover 2");
			assertEquals("hover Call|Toggle", host.next());
			host.send("mailclose 200");
			// Closing the mail closes the hover that is still shown.
			assertEquals("hover closed", host.next());
		}
	}

	@Test
	public void toggleFromTheMailHover() throws Exception {
		try (Host host = new Host()) {
			openMail(host);
			host.send("dom mouseover 2");
			assertEquals("hover Call|Toggle", host.next());
			host.send("press Toggle");
			assertEquals("cmd 1610760963", host.next());
		}
	}

	@Test
	public void enableMIMEAnnotationsFalseLeavesTheMailAlone() throws Exception {
		try (Host host = new Host("enableMIMEAnnotations=false")) {
			host.next();
			host.send(MAIL);
			host.annotated(200);
			host.send("dom mouseover 1");
			// The mouseover opens no hover, and the list below has only the document's two items.
			host.nothingMore();
			host.send(LIST);
			assertEquals("list ann.lee@example.org 555-0199", host.next());
		}
	}
}
