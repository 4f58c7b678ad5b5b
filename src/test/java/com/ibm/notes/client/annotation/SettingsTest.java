/*
 * Checks the settings posts the program prints: one at start, one for each settings change and one
 * for each enablement change. All tests share one host whose settings carry over, so each test
 * sets what its expected lines need before reading them.
 */
package com.ibm.notes.client.annotation;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 and 2: the settings reach the client at the start and on each change. */
public class SettingsTest {
	private static Host host;
	private static String first;

	@BeforeClass
	public static void start() throws Exception {
		host = new Host();
		// Keeps the first line printed, the start-up post, for the test that checks it.
		first = host.next();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.close();
	}

	@Test
	public void startPostsTheSettingsOnceTheDispatcherAppears() {
		assertEquals("post <request><docannotatepref annotating=\"true\" default=\"true\" color=\"0\"></docannotatepref></request>", first);
	}

	@Test
	public void settingsAndEnablementArePosted() throws Exception {
		host.send("settings annotating=true default=true green=200 blue=10 height=1");
		// With green 200, blue 10 and height 1, the posted color is 3.
		assertEquals("post <request><docannotatepref annotating=\"true\" default=\"true\" color=\"3\"></docannotatepref></request>", host.next());
		host.send("disable phone email");
		// A disable lists each type and gives their count in hide.
		assertEquals("post <request><docannotatepref hide=\"2\"><type id=\"phone\"></type><type id=\"email\"></type></docannotatepref></request>", host.next());
		host.send("enable phone");
		// An enable posts the full settings again, with color 3 kept from above and refresh added.
		assertEquals("post <request><docannotatepref annotating=\"true\" default=\"true\" color=\"3\" refresh=\"true\"></docannotatepref></request>", host.next());
	}

	@Test
	public void colorComesFromGreenBlueAndHeight() throws Exception {
		host.send("settings annotating=false default=false green=200 blue=10 height=2");
		// With annotating and default false, the post has no default attribute; height 2 gives
		// color 2 for the same green and blue.
		assertEquals("post <request><docannotatepref annotating=\"false\" color=\"2\"></docannotatepref></request>", host.next());
		host.send("settings green=10 blue=10 height=1");
		// Annotating stays false from the line before, since only the named settings change; green
		// 10, blue 10 and height 1 give color 1.
		assertEquals("post <request><docannotatepref annotating=\"false\" color=\"1\"></docannotatepref></request>", host.next());
		host.send("settings annotating=true default=true height=0");
		// Height 0 gives color 0 here; this line also leaves annotating on for the other tests.
		assertEquals("post <request><docannotatepref annotating=\"true\" default=\"true\" color=\"0\"></docannotatepref></request>", host.next());
	}
}
