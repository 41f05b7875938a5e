/*
 * Tests InstallerSupport against a VM options file in a temporary directory, which it finds
 * through the VM_OPTIONS_PATH_PROPERTY system property. readHeapSettings reads the first -Xmx line
 * as bytes and notes the upgrade marker. setHeapSize rewrites the file in place with one marked
 * -Xmx line, and refuses sizes below 768 MB or a missing file. enableNightlyIfNeeded rewrites
 * options from the session's auto-update settings. Each test runs in run mode 0 and puts back the
 * two system properties it may change, because those properties are shared across the JVM.
 */
package jclient.installer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Java heap size kept in the VM options file: reading it, raising it, and where the installer files are looked up. */
class InstallerSupportTest {

    /**
     * Bytes in a megabyte, used to turn -Xmx values into the byte counts that readHeapSettings
     * reports.
     */
    private static final long MB = 1024L * 1024;

    @TempDir
    Path dir;

    private Path options;
    private String oldPath;
    private String oldInstallDir;

    @BeforeEach
    void pointAtTempFile() {
        options = dir.resolve("tws.vmoptions");
        // Saved so that restore can put these JVM-wide properties back, or clear them if they were
        // unset.
        oldPath = System.getProperty(InstallerSupport.VM_OPTIONS_PATH_PROPERTY);
        oldInstallDir = System.getProperty(InstallerSupport.INSTALL_DIR_PROPERTY);
        // Run mode 0 is the mode in which the path properties are honoured, as the last test
        // shows.
        InstallerSupport.setRunMode(0);
        System.setProperty(InstallerSupport.VM_OPTIONS_PATH_PROPERTY, options.toString());
    }

    @AfterEach
    void restore() {
        InstallerSupport.setRunMode(0);
        restore(InstallerSupport.VM_OPTIONS_PATH_PROPERTY, oldPath);
        restore(InstallerSupport.INSTALL_DIR_PROPERTY, oldInstallDir);
    }

    private static void restore(String key, String value) {
        // A null saved value means the property was absent, so it is cleared rather than set.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void write(String... lines) throws IOException {
        Files.write(options, Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    private List<String> lines() throws IOException {
        return Files.readAllLines(options, StandardCharsets.UTF_8);
    }

    /**
     * Writes the given lines and returns the max heap in bytes, or -1 when no -Xmx line is found.
     */
    private long heap(String... lines) throws IOException {
        write(lines);
        return InstallerSupport.readHeapSettings().getMaxHeapSize();
    }

    @Test
    void theFirstXmxLineGivesTheHeapInBytes() throws IOException {
        // The indented -Xmx2g with a trailing comment is the first option and wins over -Xmx512m;
        // the ### Upgraded Java heap size line marks the file as upgraded.
        write("-Xms256m", "### Upgraded Java heap size", "  -Xmx2g # raised", "-Xmx512m");
        HeapSettings s = InstallerSupport.readHeapSettings();
        assertEquals(2L * 1024 * MB, s.getMaxHeapSize(), "only the first -Xmx counts");
        assertTrue(s.isUpgraded());

        // Suffixes scale by 1024: -Xmx1536M is 1536 * 1048576 bytes, -Xmx4096k is 4096 * 1024
        // bytes, and -Xmx512 with no suffix stays at 512 bytes.
        assertEquals(1536 * MB, heap("-Xmx1536M"));
        assertEquals(4096L * 1024, heap("-Xmx4096k"));
        assertEquals(512L, heap("-Xmx512"), "no unit means bytes");
        assertEquals(8L * 1024 * MB, heap("# -Xmx1g", "-Xmx8G"), "a commented line is not an option");

        write("-Xms256m");
        HeapSettings none = InstallerSupport.readHeapSettings();
        // With no -Xmx line the size is -1, hasMaxHeapSize is false, and the file without a marker
        // is not upgraded.
        assertEquals(-1L, none.getMaxHeapSize());
        assertFalse(none.hasMaxHeapSize());
        assertFalse(none.isUpgraded());

        Files.delete(options);
        assertEquals(-1L, InstallerSupport.readHeapSettings().getMaxHeapSize(), "a missing file has no heap");
    }

    @Test
    void raisingTheHeapRewritesTheFirstXmxAfterTheKeepMarker() throws Exception {
        // The starting file has a keep marker, an old heap comment and two -Xmx lines.
        write("-Xms256m", "### keep on update", "# maximum Java heap size", "-Xmx1024m", "-Xmx2048m", "-Dfoo=1");
        InstallerSupport.setHeapSize(4096);
        // Expected result: the upgrade marker is inserted after the keep marker, the new value is
        // written in megabytes as -Xmx4096m, and -Xms and -Dfoo keep their places.
        List<String> expected = Arrays.asList("-Xms256m", "### keep on update", "### Upgraded Java heap size",
                "-Xmx4096m", "-Dfoo=1");
        assertEquals(expected, lines(), "old heap comment and later -Xmx lines are dropped");
        HeapSettings s = InstallerSupport.readHeapSettings();
        assertEquals(4096 * MB, s.getMaxHeapSize());
        assertTrue(s.isUpgraded());

        // Raising to 4096 again on the upgraded file must yield exactly the same lines.
        InstallerSupport.setHeapSize(4096);
        assertEquals(expected, lines(), "a second raise stacks no markers");

        // Without a keep marker, the old -Xmx is taken out, and the keep marker, upgrade marker
        // and new -Xmx are added at the end with no blank line.
        write("-Xmx1024m", "-Dfoo=1");
        InstallerSupport.setHeapSize(2048);
        assertEquals(Arrays.asList("-Dfoo=1", "### keep on update", "### Upgraded Java heap size", "-Xmx2048m"),
                lines(), "without the keep marker the setting moves to the end under it");

        // With a keep marker but no -Xmx, the block is appended after the existing lines, preceded
        // by one blank line.
        write("### keep on update", "-Dfoo=1");
        InstallerSupport.setHeapSize(1024);
        assertEquals(Arrays.asList("### keep on update", "-Dfoo=1", "", "### Upgraded Java heap size", "-Xmx1024m"),
                lines(), "a keep marker with no -Xmx gets the setting appended");
    }

    @Test
    void aHeapBelowTheThresholdOrAMissingFileIsRefused() throws Exception {
        write("-Xmx1024m");
        // 767 MB is one below the lowest accepted size, and the call throws before writing.
        assertThrows(Exception.class, () -> InstallerSupport.setHeapSize(767));
        assertEquals(Arrays.asList("-Xmx1024m"), lines(), "the file is left as it was");
        InstallerSupport.setHeapSize(768);
        // 768 MB is accepted and read back as 768 * 1048576 bytes.
        assertEquals(768 * MB, InstallerSupport.readHeapSettings().getMaxHeapSize(), "the threshold itself is allowed");

        Files.delete(options);
        // With the file gone, setHeapSize throws IOException rather than creating the file.
        assertThrows(IOException.class, () -> InstallerSupport.setHeapSize(2048));
        assertFalse(Files.exists(options));
    }

    @Test
    void enablingNightlyKeepsTheLinesAfterAnEnabledOption() throws IOException {
        ClientContext session = new ClientContext(null);
        // enableNightlyIfNeeded reads the installed session's auto-update settings, so nightly is
        // turned on and the session installed before the call, and it is uninstalled in finally.
        session.getAutoUpdateSettings().setNightlyEnabled(true);
        ClientContext.install(session);
        try {
            write("-DnightlyEnabled=false", "-Dfoo=1", "-DnightlyEnabled=true", "-Dbar=2");
            InstallerSupport.enableNightlyIfNeeded();
            // Only the -DnightlyEnabled=false line changes; every other line, including the later
            // true one, keeps its place.
            assertEquals(Arrays.asList("-DnightlyEnabled=true", "-Dfoo=1", "-DnightlyEnabled=true", "-Dbar=2"), lines());
        } finally {
            ClientContext.install(null);
        }
    }

    @Test
    void installAndOptionFilesFollowThePropertiesOnlyInTheDefaultRunMode() {
        // In run mode 0 the install directory property decides where installer files are found:
        // under that directory's .install4j folder.
        System.setProperty(InstallerSupport.INSTALL_DIR_PROPERTY, dir.toString());
        assertEquals(new File(new File(dir.toFile(), ".install4j"), "i4jparams.conf"),
                InstallerSupport.resolveInstallFile("i4jparams.conf"));
        assertEquals(options.toFile(), InstallerSupport.getVmOptionsFile());
        // In run mode 0, getSystemFlag is non-zero.
        assertNotEquals(0, InstallerSupport.getSystemFlag());

        System.clearProperty(InstallerSupport.INSTALL_DIR_PROPERTY);
        assertEquals(new File("i4jparams.conf"), InstallerSupport.resolveInstallFile("i4jparams.conf"),
                "without the property the bare name is used");

        // Run mode 1 ignores both properties: installer files resolve to the bare name and the
        // flag is 0.
        InstallerSupport.setRunMode(1);
        System.setProperty(InstallerSupport.INSTALL_DIR_PROPERTY, dir.toString());
        assertEquals(new File("i4jparams.conf"), InstallerSupport.resolveInstallFile("i4jparams.conf"));
        assertNotEquals(options.toFile(), InstallerSupport.getVmOptionsFile(), "the path property is ignored");
        assertEquals(0, InstallerSupport.getSystemFlag());
    }
}
