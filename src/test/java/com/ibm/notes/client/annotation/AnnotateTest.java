/*
 * Checks the annotation post that the program prints after the configured 100 ms delay, using a
 * host of its own. It covers the post's content on opening and the new post after a modification.
 * It also checks that nothing is posted after closing, for empty text, or while annotating is off.
 */
package com.ibm.notes.client.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: documents get annotated after the delay. */
public class AnnotateTest {
	private static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = new Host();
		host.next();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.close();
	}

	@Test
	public void openingPostsTheAnnotationsByOffset() throws Exception {
		host.send("open 100 call 555-0199 or write to ann.lee@example.org");
		String line = host.next();
		// Annotations are numbered by offset, not by recognizer. The phone number at offset 5 is
		// id 1, and the address at 5 + 8 + 13 = 26 is id 2, with len 19 as its length.
		assertTrue(line, line.matches("post <request><docannotation handle=\"100\" hnote=\"\\d+\" unid=\"[0-9A-F]{32}\" annotations=\"2\">"
				+ "<annotation id=\"1\" offset=\"5\" len=\"8\" type=\"phone\" text=\"555-0199\"/>"
				+ "<annotation id=\"2\" offset=\"26\" len=\"19\" type=\"email\" text=\"ann.lee@example.org\"/></docannotation></request>"));
	}

	@Test
	public void modifyingAnnotatesAgainAndClosingDropsTheService() throws Exception {
		host.send("open 101 write to ann.lee@example.org");
		host.annotated(101);
		host.send("modify 101 now call 555-0100");
		String line = host.next();
		// Only the new text's phone number, at offset 9, is posted; the address from the old text
		// is gone.
		assertTrue(line, line.startsWith("post <request><docannotation handle=\"101\"") && line.contains("annotations=\"1\"><annotation id=\"1\" offset=\"9\" len=\"8\" type=\"phone\""));
		host.send("ipc 125 <annotationlist hWnd=\"101\"/>");
		assertEquals("list 555-0100", host.next());
		host.send("close 101");
		host.send("ipc 125 <annotationlist hWnd=\"101\"/>");
		// After close, the list request gets no answer.
		host.nothingMore();
	}

	@Test
	public void emptyTextOrAnnotatingOffPostsNothing() throws Exception {
		host.send("open 102");
		host.nothingMore();
		host.send("settings annotating=false");
		// Consumes the settings post that the change prints.
		host.next();
		host.send("open 103 call 555-0199");
		host.nothingMore();
		// Turns annotating back on, since the host is shared and the test order is not fixed.
		host.send("settings annotating=true");
		host.next();
	}
}
