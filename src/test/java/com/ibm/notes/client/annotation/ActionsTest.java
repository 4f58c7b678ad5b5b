/*
 * Drives one shared program through its console: each test opens a fresh document, waits for its
 * annotation post, then sends IPC events, menu commands or button presses and checks the line the
 * program prints back. All tests share the host, so the handle counter carries from test to test,
 * and tests that open a hover close it again. Where nothing should happen, nothingMore checks that
 * the next printed line answers a status command.
 */
package com.ibm.notes.client.annotation;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4 to 9: what the client's IPC events and context menus do with an annotated document. */
public class ActionsTest {
	private static Host host;
	/** Each test opens a document of its own, which becomes the active part. */
	private static long next = 100;

	@BeforeClass
	public static void start() throws Exception {
		host = new Host();
		// Drops the settings post that the program prints first, so the next line read belongs to
		// a test.
		host.next();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.close();
	}

	private static long open() throws Exception {
		// Handles run 100, 101, and so on in the order tests call open, so no handle is reused
		// within the run.
		long handle = next++;
		host.send("open " + handle + " write to ann.lee@example.org or call 555-0199");
		// Waits for the post, so a later IPC event finds the document already annotated.
		host.annotated(handle);
		return handle;
	}

	private static void ipc124(String attributes) {
		// The mouse position and font size are fixed; only the given attributes differ between
		// calls.
		host.send("ipc 124 <annotations " + attributes + " mousex=\"40\" mousey=\"60\" fontSize=\"14\"/>");
	}

	@Test
	public void clickRunsTheAction() throws Exception {
		long handle = open();
		// With no eventId the event is a click. Action 1 picks the first annotation by offset, the
		// address at offset 9; action 2 picks the number after it.
		ipc124("action=\"1\" hWnd=\"" + handle + "\"");
		assertEquals("run Send mail ann.lee@example.org", host.next());
		ipc124("action=\"2\" hWnd=\"" + handle + "\" eventId=\"EVENT_UNKNOWN\"");
		assertEquals("run Call 555-0199", host.next());
	}

	@Test
	public void hoverShowsTheActionsAndTheStatus() throws Exception {
		long handle = open();
		// postStatus also sets the status line, which the status command below prints.
		ipc124("action=\"2\" hWnd=\"" + handle + "\" eventId=\"EVENT_ONHOVER\" postStatus=\"TRUE\"");
		assertEquals("hover Call|Toggle", host.next());
		host.send("status");
		assertEquals("status Call 555-0199", host.next());
		host.send("ipc 124 <annotations hWnd=\"" + handle + "\" eventId=\"EVENT_ONEXITHOVER\" postStatus=\"TRUE\"/>");
		assertEquals("hover closed", host.next());
		host.send("status");
		// Trimmed, so a cleared status passes whatever whitespace follows the word.
		assertEquals("status", host.next().trim());
	}

	@Test
	public void toggleRunsTheNativeCommand() throws Exception {
		long handle = open();
		ipc124("action=\"1\" hWnd=\"" + handle + "\" eventId=\"EVENT_ONHOVER\"");
		assertEquals("hover Send mail|Toggle", host.next());
		// Toggle is the second button on the hover; pressing it prints the command its action
		// sends.
		host.send("press Toggle");
		assertEquals("cmd 1610760963", host.next());
		// Closes the hover so none stays shown for later tests in the same host.
		ipc124("hWnd=\"" + handle + "\" eventId=\"EVENT_ONEXITHOVER\"");
		assertEquals("hover closed", host.next());
	}

	@Test
	public void onlyTheOuterMostOverlapOpensAHoverAndShowHoverShellFalseOpensNone() throws Exception {
		long handle = open();
		ipc124("action=\"1\" hWnd=\"" + handle + "\" eventId=\"EVENT_ONHOVER_OVERLAPS\"");
		ipc124("action=\"1\" hWnd=\"" + handle + "\" eventId=\"EVENT_ONHOVER\" showHoverShell=\"FALSE\"");
		// Neither event above may open a hover: the first is an overlap that is not the outermost,
		// and the second has showHoverShell FALSE.
		host.nothingMore();
		ipc124("action=\"2\" hWnd=\"" + handle + "\" eventId=\"EVENT_ONHOVER_OVERLAPS\" OuterMostAnn=\"TRUE\"");
		assertEquals("hover Call|Toggle", host.next());
		ipc124("hWnd=\"" + handle + "\" eventId=\"EVENT_ONEXITHOVER\"");
		assertEquals("hover closed", host.next());
	}

	@Test
	public void listShowsTheAnnotations() throws Exception {
		long handle = open();
		host.send("ipc 125 <annotationlist hWnd=\"" + handle + "\"/>");
		assertEquals("list ann.lee@example.org 555-0199", host.next());
	}

	@Test
	public void refreshDropsATypeOrAnnotatesAgain() throws Exception {
		long handle = open();
		host.send("ipc 126 <annrefresh hWnd=\"" + handle + "\" type=\"phone\"/>");
		host.send("ipc 125 <annotationlist hWnd=\"" + handle + "\"/>");
		// After type phone is dropped, only the address is left in the list.
		assertEquals("list ann.lee@example.org", host.next());
		host.send("ipc 126 <annrefresh hWnd=\"" + handle + "\"/>");
		// Without a type, the refresh annotates the document again, shown by a new post.
		host.annotated(handle);
		host.send("ipc 126 <annrefresh hWnd=\"" + handle + "\" disabled=\"1\"/>");
		host.send("ipc 125 <annotationlist hWnd=\"" + handle + "\"/>");
		// With disabled set, the list request prints nothing, so the next line is the status
		// answer.
		host.nothingMore();
	}

	@Test
	public void contextMenuSelectsTheAnnotations() throws Exception {
		// Opens a document only to make it the active part; the menu commands name no handle.
		open();
		host.send("menu 1074413587 1:2");
		assertEquals("menu 3 additions dashboard type", host.next());
		host.send("menu 1074413587 9");
		assertEquals("menu 1", host.next());
		host.send("menu 1610760963 x");
		assertEquals("menu 0 autorecognizer", host.next());
	}

	@Test
	public void unknownWindowOrBrokenXmlChangesNothing() throws Exception {
		open();
		// No document has handle 999, since handles start at 100 and rise by one per test.
		ipc124("action=\"1\" hWnd=\"999\"");
		// The element is never closed, so the XML cannot be parsed.
		host.send("ipc 124 <annotations action=\"1\"");
		host.nothingMore();
	}
}
