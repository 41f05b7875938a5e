package com.ib.jolt.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes from one add-on jar; JarLoader keeps one per jar file. Classes are looked up in
 * the parent first, as usual, then in the jar.
 */
class JarClassLoader extends URLClassLoader {

	static {
		registerAsParallelCapable();
	}

	JarClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	@Override
	public String toString() {
		URL[] urls = getURLs();
		return "JarClassLoader" + (urls.length > 0 ? "[" + urls[0] + "]" : "[]");
	}
}
