/* Stands in for the host (the mail client), which cannot be had here: its start. Boots Equinox with every bundle of the classpath, the jars that are no bundles joined into one folder bundle, and runs the host application. Arguments go on to Eclipse (e.g. -pluginCustomization FILE). */
package host.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public class Launcher {
	public static void main(String[] args) throws Exception {
		// A new configuration area for every run: the registry caches plugin.xml contents there.
		Path area = Files.createTempDirectory("host-standin"); //$NON-NLS-1$
		File folder = area.resolve("batik").toFile(); //$NON-NLS-1$
		new File(folder, "META-INF").mkdirs(); //$NON-NLS-1$
		ArrayList bundles = new ArrayList();
		ArrayList jars = new ArrayList();
		Set packages = new TreeSet();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			File file = new File(entry).getAbsoluteFile();
			Manifest manifest = manifest(file);
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
			if (name == null) {
				if (file.isFile()) {
					Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
					jars.add(file.getName());
					addPackages(file, packages);
				}
				continue;
			}
			name = name.split(";")[0].trim(); //$NON-NLS-1$
			if (name.equals("org.eclipse.osgi")) { //$NON-NLS-1$
				continue;
			}
			String start = ""; //$NON-NLS-1$
			if (name.equals("org.eclipse.core.runtime")) { //$NON-NLS-1$
				start = "@start"; //$NON-NLS-1$
			} else if (name.equals("org.apache.felix.scr") || name.equals("org.eclipse.equinox.event") //$NON-NLS-1$ //$NON-NLS-2$
					|| name.equals("org.eclipse.equinox.common")) { //$NON-NLS-1$
				start = "@2:start"; //$NON-NLS-1$
			}
			bundles.add("reference:file:" + file + start); //$NON-NLS-1$
		}
		writeFolderBundle(folder, jars, packages);
		bundles.add("reference:file:" + folder); //$NON-NLS-1$

		Map properties = new HashMap();
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.bundles", String.join(",", bundles)); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.bundles.defaultStartLevel", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("eclipse.application", "host.standin.application"); //$NON-NLS-1$ //$NON-NLS-2$
		EclipseStarter.setInitialProperties(properties);
		EclipseStarter.run(args, null);
		// The run's configuration area and folder bundle go with it, deepest files first.
		Object[] paths = Files.walk(area).sorted(Comparator.reverseOrder()).toArray();
		for (int i = 0; i < paths.length; i++) {
			Files.delete((Path) paths[i]);
		}
		System.exit(0);
	}

	/** The manifest of a jar or of a classes folder; null when it has none. */
	private static Manifest manifest(File file) throws Exception {
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
			return mf.isFile() ? new Manifest(Files.newInputStream(mf.toPath())) : null;
		}
		if (!file.isFile()) {
			return null;
		}
		try (JarFile jar = new JarFile(file)) {
			return jar.getManifest();
		}
	}

	private static void addPackages(File file, Set packages) throws Exception {
		try (JarFile jar = new JarFile(file)) {
			for (Enumeration e = jar.entries(); e.hasMoreElements();) {
				String path = ((JarEntry) e.nextElement()).getName();
				int slash = path.lastIndexOf('/');
				if (path.endsWith(".class") && slash > 0 && !path.startsWith("META-INF")) { //$NON-NLS-1$ //$NON-NLS-2$
					packages.add(path.substring(0, slash).replace('/', '.'));
				}
			}
		}
	}

	/** The bundle org.apache.batik.css that org.eclipse.e4.ui.css.core requires, holding every jar that is no bundle. */
	private static void writeFolderBundle(File folder, ArrayList jars, Set packages) throws Exception {
		ArrayList exports = new ArrayList();
		for (Object p : packages) {
			exports.add(((String) p).startsWith("org.w3c.css.sac") ? p + ";version=1.3.0" : p); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		main.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("Bundle-SymbolicName", "org.apache.batik.css"); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("Bundle-Version", "1.17.0"); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("Bundle-ClassPath", String.join(",", jars)); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("Export-Package", String.join(",", exports)); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("DynamicImport-Package", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		try (OutputStream out = new FileOutputStream(new File(folder, "META-INF/MANIFEST.MF"))) { //$NON-NLS-1$
			manifest.write(out);
		}
	}
}
