package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Add-on classes loaded out of a jar in a library folder, one loader kept per jar. */
class JarLoaderTest {

    private static final String CLASS = "com.ib.jolt.math.Integers";

    @TempDir
    Path dir;

    private void writeJar(String name) throws Exception {
        String entry = CLASS.replace('.', '/') + ".class";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(entry);
                JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(dir.toFile(), name)))) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
            out.closeEntry();
        }
    }

    @Test
    void classesComeOutOfTheNamedJarWithOneLoaderPerJar() throws Exception {
        writeJar("addon.jar");
        writeJar("other.jar");
        Thread t = Thread.currentThread();
        ClassLoader before = t.getContextClassLoader();
        // a context loader that cannot see the build, so the class must come from the jar
        t.setContextClassLoader(new URLClassLoader(new URL[0], ClassLoader.getPlatformClassLoader()));
        try {
            JarLoader loader = JarLoader.getInstance();
            Class<?> c = loader.loadClassFromJar(dir.toString(), "addon.jar", CLASS);
            assertEquals(CLASS, c.getName());
            assertEquals(JarClassLoader.class, c.getClassLoader().getClass());
            assertSame(c, loader.loadClassFromJar(dir.toString(), "addon.jar", CLASS), "the jar's loader is reused");
            assertNotSame(c, loader.loadClassFromJar(dir.toString(), "other.jar", CLASS), "another jar gets its own loader");
            assertSame(loader, JarLoader.getInstance());
        } finally {
            t.setContextClassLoader(before);
        }
    }

    @Test
    void aMissingJarOrClassIsClassNotFound() throws Exception {
        writeJar("present.jar");
        JarLoader loader = JarLoader.getInstance();
        assertThrows(ClassNotFoundException.class, () -> loader.loadClassFromJar(dir.toString(), "absent.jar", CLASS));
        assertThrows(ClassNotFoundException.class, () -> loader.loadClassFromJar(dir.toString(), "present.jar", "no.such.Tool"));
    }
}
