package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The converter's class loader taking the listed packages from its own jars before the parent's. */
class FilteringUrlClassLoaderTest {

    @TempDir
    Path dir;

    @Test
    void listedPackagesComeFromOwnJarsOthersFromParent() throws Exception {
        File jar = dir.resolve("lib.jar").toFile();
        Files.write(jar.toPath(), JarFixture.jar("org.apache.fop.h1.Probe", "org.apache.fopx.Other", "h1pkg.Plain"));
        URL[] urls = {jar.toURI().toURL()};
        try (URLClassLoader parent = new URLClassLoader(urls, null);
             FilteringUrlClassLoader loader = new FilteringUrlClassLoader(urls, parent)) {
            Class<?> probe = loader.loadClass("org.apache.fop.h1.Probe");
            assertSame(loader, probe.getClassLoader());
            assertSame(probe, loader.loadClass("org.apache.fop.h1.Probe"), "defined once, then cached");
            assertSame(loader, loader.loadClass("org.apache.fopx.Other").getClassLoader(), "plain prefix match");
            assertSame(parent, loader.loadClass("h1pkg.Plain").getClassLoader());
            assertSame(String.class, loader.loadClass("java.lang.String"));
        }
    }

    @Test
    void listedClassMissingLocallyFallsBackToParent() throws Exception {
        File own = dir.resolve("own.jar").toFile();
        File other = dir.resolve("other.jar").toFile();
        Files.write(own.toPath(), JarFixture.jar("h1pkg.Nothing"));
        Files.write(other.toPath(), JarFixture.jar("org.apache.batik.h1.OnlyInParent"));
        try (URLClassLoader parent = new URLClassLoader(new URL[] {other.toURI().toURL()}, null);
             FilteringUrlClassLoader loader = new FilteringUrlClassLoader(new URL[] {own.toURI().toURL()}, parent)) {
            assertSame(parent, loader.loadClass("org.apache.batik.h1.OnlyInParent").getClassLoader());
            assertThrows(ClassNotFoundException.class, () -> loader.loadClass("org.apache.batik.h1.Nowhere"));
        }
    }
}
