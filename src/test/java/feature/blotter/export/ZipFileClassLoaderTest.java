package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading a class out of the jars packed in a downloaded zip. */
class ZipFileClassLoaderTest {

    @TempDir
    Path dir;

    @Test
    void classIsLoadedFromAJarInsideTheZipOnce() throws Exception {
        String name = "org.apache.fop.h1zip.Converter";
        File zip = JarFixture.zip(dir.resolve("a/data.zip").toFile(),
                "notes.txt", new byte[] {1}, "conv.jar", JarFixture.jar(name));
        Class<?> loaded = ZipFileClassLoader.INSTANCE.loadClass(name, zip);
        assertEquals(name, loaded.getName());
        assertInstanceOf(FilteringUrlClassLoader.class, loaded.getClassLoader());
        assertTrue(new File(zip.getParentFile(), "conv.jar").isFile(), "jar extracted next to the zip");
        assertFalse(new File(zip.getParentFile(), "notes.txt").exists(), "other entries are skipped");
        assertSame(loaded, ZipFileClassLoader.INSTANCE.loadClass(name, dir.resolve("missing.zip").toFile()));
    }

    @Test
    void entriesLeavingTheFolderAndMissingClassesGiveNull() throws Exception {
        String name = "org.apache.fop.h1zip.Escaped";
        File zip = JarFixture.zip(dir.resolve("b/inner/data.zip").toFile(), "../evil.jar", JarFixture.jar(name));
        assertNull(ZipFileClassLoader.INSTANCE.loadClass(name, zip));
        assertFalse(dir.resolve("b/evil.jar").toFile().exists());
        assertNull(ZipFileClassLoader.INSTANCE.loadClass(name, zip), "a failed name stays failed");
    }
}
