package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import jclient.AppPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Finding the PDF converter class in the zip already kept under the base folder's jars. */
class ZipFileDownloaderTest {

    @TempDir
    Path dir;

    @Test
    void converterIsLoadedFromTheKeptZipWithoutDownloading() throws Exception {
        String old = System.getProperty(AppPaths.BASE_DIR_PROPERTY);
        System.setProperty(AppPaths.BASE_DIR_PROPERTY, dir.toString());
        try {
            JarFixture.zip(dir.resolve("jars/fop-total.dat").toFile(),
                    "fop.jar", JarFixture.jar(ZipFileDownloader.converterClassName));
            Class<?> converter = ZipFileDownloader.INSTANCE.loadConverterClass();
            assertEquals(ZipFileDownloader.converterClassName, converter.getName());
            assertSame(converter, ZipFileDownloader.INSTANCE.loadConverterClass());
        } finally {
            if (old == null) System.clearProperty(AppPaths.BASE_DIR_PROPERTY);
            else System.setProperty(AppPaths.BASE_DIR_PROPERTY, old);
        }
    }
}
