package com.ibm.notes.client.annotation;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as the README does (the stand-in host's launcher, with this classpath) and
 * talks to its console. The annotate delay is 100 ms; more preference lines may be given.
 */
class Host implements AutoCloseable {
	private final Process process;
	private final PrintWriter console;
	private final BlockingQueue lines = new LinkedBlockingQueue();

	Host(String... preferences) throws Exception {
		File customization = File.createTempFile("customization", ".ini");
		customization.deleteOnExit();
		StringBuffer sb = new StringBuffer("com.ibm.notes.client.annotation/annotateDelay=100\n");
		for (String preference : preferences) {
			sb.append("com.ibm.notes.client.annotation/" + preference + "\n");
		}
		Files.write(customization.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "host.standin.Launcher",
				"-pluginCustomization", customization.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		console = new PrintWriter(process.getOutputStream(), true);
		Thread reader = new Thread() {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						lines.add(line);
					}
				} catch (Exception e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	void send(String command) {
		console.println(command);
	}

	/** The next line the program prints. */
	String next() throws InterruptedException {
		String line = (String) lines.poll(60, TimeUnit.SECONDS);
		if (line == null) {
			fail("the program printed nothing more");
		}
		return line;
	}

	/** The annotation of a document: its post comes after the 100 ms delay. */
	void annotated(long handle) throws InterruptedException {
		String line = next();
		assertTrue(line, line.startsWith("post <request><docannotation handle=\"" + handle + "\""));
	}

	/** Nothing was printed in a while: the next line answers a status command. */
	void nothingMore() throws InterruptedException {
		Thread.sleep(1000);
		send("status");
		String line = next();
		assertTrue(line, line.startsWith("status"));
	}

	public void close() throws Exception {
		send("quit");
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
	}
}
