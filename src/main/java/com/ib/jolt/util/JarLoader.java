package com.ib.jolt.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.ib.jolt.util.log.LogWriter;

/**
 * Loads external classes from jar files. It isn't thread safe.
 */
@DontObfuscate
public class JarLoader
{
	/** The single instance. */
	private static JarLoader instance = null;

	/** The loaders based on recently used jar files. */
	private Map <String, ClassLoader> loaders = null;

	/**
	 * Returns the instance by creating it as necessary. Only one copy can exist.
	 */
	public static synchronized JarLoader getInstance()
	{
		// Only creation is synchronized. Calls to loadClassFromJar on the shared instance must be
		// serialized by the caller.
		if(instance == null)
			instance = new JarLoader();

		return instance;
	}

	/**
	 * Constructs the loader.
	 */
	private JarLoader()
	{
		this.loaders = new HashMap <> ();
	}

	/**
	 * Loads a class out of a jar file from a given directory, either by
	 * reusing the loader created earlier for that jar or by creating one.
	 *
	 * @param libPath the directory of the jar file
	 * @param libName the name of the jar file
	 * @param className the name of the class to load
	 * @return a reference to a class called "className"
	 * @throws ClassNotFoundException if the jar can't be found or accessed, or
	 *     the class isn't found
	 */
	public Class <?> loadClassFromJar(final String libPath, final String libName, final String className)
			throws ClassNotFoundException
	{
		final File file = new File(libPath, libName);

		// Loaders are keyed by absolute path, which is not canonical, so two different paths to
		// the same jar get separate loaders. Entries are never removed.
		ClassLoader loader = this.loaders.get(file.getAbsolutePath());

		if(loader == null)
		{
			try
			{
				// Existence is checked only when a loader is first built. A cached loader is
				// reused even if the jar later disappears.
				if(file.exists())
				{
					// Construct a new loader by accessing a Java URL.

					final URL url = file.toURI().toURL();

					// The parent is the context loader of whichever thread first loads from this
					// jar. Later callers reuse that loader whatever their own context loader is.
					final ClassLoader parentLoader = Thread.currentThread().getContextClassLoader();

					loader = new JarClassLoader(new URL[] { url }, parentLoader);

					this.loaders.put(file.getAbsolutePath(), loader);
				}
				else
				{
					LogWriter.Warn(this, "Not existing library", file.getAbsoluteFile());

					// Failures are not cached, so every call for a missing jar logs and throws
					// again.
					throw new ClassNotFoundException("Not existing URL: " + file.getAbsolutePath());
				}
			}
			catch (final MalformedURLException x)
			{
				LogWriter.Warn(this, "Bad file description", file.getAbsoluteFile());

				throw new ClassNotFoundException("Malformed URL: " + file.getAbsolutePath());
			}
		}
		return loader.loadClass(className);
	}
}
