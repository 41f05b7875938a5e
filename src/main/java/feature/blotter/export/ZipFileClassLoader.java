/*
 * Loads a named class from jar or zip archives packed inside a zip file, and caches the outcome
 * per class name in a single shared instance. On the first request for a name, it extracts the
 * packed archives into the zip's own folder and builds a URL class loader over them. The class is
 * then initialised through that loader. Each outcome is recorded, and later requests for the same
 * name return the recorded result without extracting again. Because loadClass is synchronized,
 * only one extraction runs at a time.
 */
package feature.blotter.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads classes from a zip file. The zip file can have multiple jar files;
 * they are extracted next to the zip file and loaded through a class loader.
 */
class ZipFileClassLoader {

    private static final Logger LOG = LogManager.getLogger(BlotterPdfRenderer.class);
    private static final int BUFFER_SIZE = 4096;

    static final ZipFileClassLoader INSTANCE = new ZipFileClassLoader();

    /**
     * Keyed by class name only, so a later request naming a different zip still gets the entry
     * recorded first.
     */
    private final ConcurrentMap<String, ClassLoadEntry> loadedClasses;


    private ZipFileClassLoader() {
        loadedClasses = new ConcurrentHashMap<>();
    }


    /**
     * A failed load stays recorded as an error and is not retried; later calls only log the stored
     * status.
     */
    synchronized Class<?> loadClass(String className, File zipFile) {
        ClassLoadEntry cle = loadedClasses.get(className);
        boolean isLoadedByZip = true;
        if (cle != null) {
            if (ClassLoadEntry.getStatus(cle) != ZipFileClassLoader$Status.SUCCESS) {
                LOG.error("ZipFileClassLoader.loadClass: status=" + ClassLoadEntry.getStatus(cle) +
                    "; class=" + className + "; zipFile=" + zipFile.getPath());
            } else {
                LOG.info(String.format("Class %s previously loaded; no need to extract zip %s",
                                       className, zipFile.getPath()));
            }
        } else {
            isLoadedByZip = false;
            // A LOADING marker is stored before extraction begins.
            loadedClasses.put(className, new ClassLoadEntry(ZipFileClassLoader$Status.LOADING, null, null));
        }
        if (!isLoadedByZip) {
            Class<?> clazz = null;
            try {
                clazz = loadClassFromZip(className, zipFile);
            } catch (Throwable thr) {
                LOG.error("Error in ZipFileClassLoader.loadClassInner()", thr);
            }
            ZipFileClassLoader$Status status = clazz != null
                ? ZipFileClassLoader$Status.SUCCESS : ZipFileClassLoader$Status.ERROR;
            if (status == ZipFileClassLoader$Status.SUCCESS) {
                LOG.info(String.format("Class %s loaded by extracting from zip %s", className, zipFile.getPath()));
            } else {
                LOG.error(String.format("Class %s could not be loaded from zip %s", className, zipFile.getPath()));
            }
            // Does not matter if classLoadEntry exists already
            ClassLoadEntry classLoadEntry = new ClassLoadEntry(status, clazz, null);
            // Replaces the LOADING marker with the final status and the class, or null on failure.
            loadedClasses.put(className, classLoadEntry);
            return clazz;
        }
        return ClassLoadEntry.getLoadedClass(cle);
    }


    private Class<?> loadClassFromZip(String className, File zipFile)
            throws ZipException, IOException, ClassNotFoundException {
        // Each extracted archive file becomes one URL on the new loader's class path.
        List<File> jarFileList = extractJarEntries(zipFile);
        List<URL> jarURLs = null;
        try {
            jarURLs = jarFileList.stream().map(this::toJarUrl).collect(Collectors.toList());
        } catch (Throwable thr) {
            LOG.error("Error in ZipFileClassLoader.loadClassInner()", thr);
        }
        LOG.info(String.format("jarURLs extracted from ZIP %s: %s", zipFile.getPath(), jarURLs));
        URL[] jarUrlArray = jarURLs.toArray(new URL[jarURLs.size()]);
        // The new loader uses the loader of this class as its parent.
        ClassLoader urlLoader = new FilteringUrlClassLoader(jarUrlArray, getClass().getClassLoader());
        // Passing true runs the class's static initialisers as it loads.
        return Class.forName(className, true, urlLoader);
    }


    private final URL fileToUrl(File file) {
        try {
            return file.toURI().toURL();
        } catch (MalformedURLException ex) {
            LOG.error("Error in ZipFileClassLoader.fileToUrl: " + file.getPath(), ex);
            return null;
        }
    }


    /**
     * Entries that are not named .jar or .zip, and entries that resolve outside the zip's folder,
     * are logged and skipped. Accepted entries overwrite any existing file of the same name.
     */
    private List<File> extractJarEntries(File zipFile) throws IOException {
        File parentFolder = zipFile.getParentFile();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry = zin.getNextEntry();
            List<File> jarFileList = new ArrayList<>();
            while (entry != null) {
                String entryName = entry.getName();
                if (StringUtils.isBlank(entryName)
                        || (!entryName.endsWith(".jar") && !entryName.endsWith(".zip"))) {
                    LOG.error("Filename doesn't end in jar or zip: " + entryName);
                } else {
                    File extractedFile = new File(parentFolder, entryName);
                    if (!isInsideFolder(parentFolder, extractedFile)) {
                        LOG.error("Entry is outside the target folder: " + entryName);
                    } else {
                        copyEntry(zin, extractedFile);
                        jarFileList.add(extractedFile);
                    }
                }
                zin.closeEntry();
                entry = zin.getNextEntry();
            }
            return jarFileList;
        }
    }


    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // A zip given without a parent folder is checked against the current working directory,
        // the canonical path of new File("").
        String base = (folder != null ? folder : new File("")).getCanonicalPath();
        // The trailing separator stops a sibling folder with the same prefix from passing: with
        // base "/a/b", "/a/bc/x.jar" fails, and so does "../x.jar", which becomes "/a/x.jar".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }


    private void copyEntry(ZipInputStream zin, File extractedFile) throws IOException {
        try (BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(extractedFile))) {
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            // ZipInputStream.read returns -1 at the end of the current entry, so only that entry's
            // bytes are copied.
            while ((len = zin.read(buf)) != -1) {
              bout.write(buf, 0, len);
            }
        }
    }


    private URL toJarUrl(File jarFile) {
        return fileToUrl(jarFile);
    }


    static Logger getLogger() {
        return LOG;
    }
}
