/*
 * Resolves where installer files and the JVM options file live, and rewrites that options file
 * line by line to change the maximum heap, the update channel and the nightly flag. A static run
 * mode, defaulting to 0, is read by every path and flag lookup: in mode 0 the installDir and
 * vmOptionsPath system properties can redirect paths, and the channel and nightly edits are
 * allowed. Each editor reads the whole options file as UTF-8 into a buffer and then writes the
 * buffer back through StreamUtils.writeToFile. Heap sizes are read back as bytes but written in
 * megabytes. Physical memory sizes come from the platform OperatingSystemMXBean through
 * reflection.
 */
package jclient.installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jclient.ClientContext;

import belvalio.Settings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.autoupdate.InstallerType;
import twslaunch.autoupdate.PreferredChannel;
import twslaunch.jutils.StreamUtils;
import twslaunch.jutils.MarketplaceReimportCallback;
import twslaunch.jutils.CollectionUtils;

public class InstallerSupport {
    private static final Logger LOG = LogManager.getLogger(InstallerSupport.class);
    /**
     * Shared mode read by resolveInstallFile, getVmOptionsFile, resetPreferredChannel and
     * getSystemFlag; the default 0 is the only value under which system properties override paths
     * and the channel and nightly edits can run.
     */
    private static int runMode = 0;
    public static final String INSTALL_DIR_PROPERTY = "installDir";
    public static final String VM_OPTIONS_PATH_PROPERTY = "vmOptionsPath";
    public static final String DEFAULT_MAC_INSTALL_DIR = "/Applications/Trader Workstation";
    public static final String INSTALL4J_DIR_NAME = ".install4j";
    public static final String MAC_INSTALLER_STUB_PATH = "Trader Workstation Installer.app/Contents/MacOS/JavaApplicationStub";
    public static final String VM_OPTIONS_FILE_NAME = "tws.vmoptions";
    public static final String AUTOUPDATE_LOG_NAME = "autoupdateservice.log";
    public static final String FILES_LOG_NAME = "files.log";
    public static final String INSTALLATION_LOG_NAME = "installation.log";
    public static final String RESTARTER_LOG_NAME = "restarter.log";
    public static final String UPDATER_LOG_NAME = "updater.log";
    public static final String INSTALLER_PARAMS_FILE_NAME = "i4jparams.conf";
    public static final String INST_JRE_CONFIG_NAME = "inst_jre.cfg";
    public static final String INSTALL_SUCCESS_FILE_NAME = ".installSuccess";
    /**
     * Marker lines: a heap written after the keep marker is rewritten in place by setHeapSize, and
     * the upgraded marker is what readHeapSettings reports as an upgraded heap.
     */
    private static final String KEEP_ON_UPDATE_COMMENT = "### keep on update";
    private static final String UPGRADED_HEAP_COMMENT = "### Upgraded Java heap size";
    private static final String MAX_HEAP_COMMENT = "# maximum Java heap size";
    /**
     * Byte multipliers used by readHeapSettings to turn an -Xmx suffix into bytes;
     * MIN_HEAP_THRESHOLD_MB, by contrast, is compared with setHeapSize's megabyte argument.
     */
    public static final long KILOBYTE = 1024;
    public static final long MEGABYTE = KILOBYTE * 1024;
    public static final long GIGABYTE = MEGABYTE * 1024;
    public static final long MIN_HEAP_THRESHOLD_MB = 768;
    /**
     * Group 1 is the digits and group 2 the optional unit letter; leading spaces or tabs are
     * allowed, and anything may follow, so "  -Xmx1536m # note" matches with 1536 and "m".
     */
    private static final String XMX_PATTERN = "^[ \t]*-Xmx(\\d+)([gGmMkK]?)[ \t]*#?.*$";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String CHANNEL_OPTION_PREFIX = "-Dchannel=";
    private static final String NIGHTLY_OPTION_PREFIX = "-DnightlyEnabled=";
    /**
     * Unlike the heap pattern, this one allows no leading whitespace; group 1 is everything after
     * the equals sign.
     */
    private static final String NIGHTLY_OPTION_PATTERN = "^-DnightlyEnabled=(.*)$";

    private InstallerSupport() {
    }

    public static void registerUpdateListener() {
        final ClientContext ctx = ClientContext.getInstance();
        ctx.getActionRegistry().register(new UpdateSettingsTask());
    }

    /**
     * With run mode 0 and installDir set to /opt/tws, "i4jparams.conf" becomes
     * /opt/tws/.install4j/i4jparams.conf; otherwise the bare name is returned, relative to the
     * working directory.
     */
    public static File resolveInstallFile(final String fileName) {
        File file = new File(fileName);
        if (getRunMode() == 0) {
            final String dir = System.getProperty(InstallerSupport.INSTALL_DIR_PROPERTY);
            if (dir != null) {
                final File dirFile = new File(dir, InstallerSupport.INSTALL4J_DIR_NAME);
                file = new File(dirFile, fileName);
            }
        }
        return file;
    }

    public static File getInstallDir() {
        // getSystemFlag is nonzero only in run mode 0, so the Mac path under the user's home
        // applies only then; all other cases use the default from Settings.
        if (CollectionUtils.isMac() && getSystemFlag() != 0) {
            return new File(System.getProperty("user.home"), "/Applications/Trader Workstation");
        }
        return new File(Settings.getDefaultInstallDir());
    }

    public static File getVmOptionsFile() {
        // In run mode 0 an explicit vmOptionsPath property wins; otherwise the path comes from
        // Settings for tws.vmoptions.
        if (getRunMode() == 0) {
            final String path = System.getProperty(InstallerSupport.VM_OPTIONS_PATH_PROPERTY);
            if (path != null) {
                return new File(path);
            }
        }
        return new File(Settings.getFilePath("tws.vmoptions"));
    }

    private static void resetPreferredChannel() {
        if (InstallerType.getInstance().isInstall4jType()) {
            final ClientContext ctx = ClientContext.getInstance();
            // Only a run mode of 0 combined with the auto-update settings asking for a reset lets
            // the rewrite go ahead.
            if (getRunMode() != 0 || !ctx.getAutoUpdateSettings().isChannelResetRequired()) {
                return;
            }
            try {
                // A missing options file surfaces as an IOException from the reader and is only
                // logged here.
                setChannelInVmOptions(PreferredChannel.LATEST);
            } catch (IOException e) {
                LOG.error("Error resetting the channel in VM options", e);
            }
        }
    }

    private static void enableNightlyChannel() {
        // getSystemFlag is nonzero only in run mode 0, so the nightly flag is only written in that
        // mode, and only when the settings enable it.
        if (getSystemFlag() != 0) {
            final ClientContext ctx = ClientContext.getInstance();
            if (ctx.getAutoUpdateSettings().isNightlyEnabled()) {
                try {
                    ensureNightlyEnabledProperty();
                } catch (IOException e) {
                    LOG.error("Error enabling nightly channel in VM options", e);
                }
            }
        }
    }

    public static HeapSettings readHeapSettings() throws IOException {
        final HeapSettings settings = new HeapSettings();
        // -1 stays as the result when the file is missing or has no matching -Xmx line.
        HeapSettings.setMaxHeapSize(settings, -1L);
        final File file = getVmOptionsFile();
        if (!file.exists()) {
            return settings;
        }
        boolean foundSetting = false;
        final Pattern pattern = Pattern.compile(XMX_PATTERN);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                final Matcher matcher = pattern.matcher(line);
                // Tested before the match check, so a marker anywhere in the file sets the flag,
                // even after the first -Xmx was taken.
                if (line.startsWith(InstallerSupport.UPGRADED_HEAP_COMMENT)) {
                    HeapSettings.setUpgraded(settings, true);
                }
                // only the first -Xmx entry is taken into account
                if (!matcher.matches() || foundSetting) {
                    continue;
                }
                foundSetting = true;
                // "-Xmx2g" gives 2 * GIGABYTE = 2147483648 bytes; digits too long for a long make
                // parseLong throw NumberFormatException, which leaves the method after the reader
                // is closed.
                final long n2 = Long.parseLong(matcher.group(1));
                final String group = matcher.group(2);
                if ("k".equalsIgnoreCase(group)) {
                    HeapSettings.setMaxHeapSize(settings, n2 * InstallerSupport.KILOBYTE);
                } else if ("m".equalsIgnoreCase(group)) {
                    HeapSettings.setMaxHeapSize(settings, n2 * InstallerSupport.MEGABYTE);
                } else if ("g".equalsIgnoreCase(group)) {
                    HeapSettings.setMaxHeapSize(settings, n2 * InstallerSupport.GIGABYTE);
                } else {
                    // No unit letter means the number is taken as bytes, as the JVM reads it.
                    HeapSettings.setMaxHeapSize(settings, n2);
                }
            }
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
        return settings;
    }

    /**
     * xmx is in megabytes; a missing file or a value below 768 throws before anything is read.
     */
    public static void setHeapSize(long xmx) throws Exception {
        final File file = getVmOptionsFile();
        if (!file.exists()) {
            throw new IOException("vm options file does not exist");
        }
        if (xmx < MIN_HEAP_THRESHOLD_MB) {
            throw new Exception("xmx received is less that the minimun threshold");
        }
        final StringBuilder contents = new StringBuilder();
        BufferedReader reader = null;
        // setHeapSize(4096) produces "-Xmx4096m".
        final String vmOptionValue = String.format("-Xmx%d%s", xmx, "m");
        final Pattern pattern = Pattern.compile(XMX_PATTERN);
        boolean foundSetting = false;
        boolean foundKeepOnUpdate = false;
        boolean writtenUpgrade = false;
        boolean changed = false;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                boolean replaceSetting = false;
                // Old heap comments and upgraded markers are dropped here; an upgraded marker is
                // written again next to the new value.
                if (line.startsWith("# maximum Java heap size")) {
                    replaceSetting = true;
                } else if (line.startsWith(InstallerSupport.KEEP_ON_UPDATE_COMMENT)) {
                    foundKeepOnUpdate = true;
                } else if (line.startsWith(InstallerSupport.UPGRADED_HEAP_COMMENT)) {
                    replaceSetting = true;
                } else {
                    final Matcher matcher = pattern.matcher(line);
                    if (matcher.matches()) {
                        // the first -Xmx after the keep marker is rewritten, every other one is dropped
                        if (foundKeepOnUpdate && !foundSetting) {
                            foundSetting = true;
                            // For lines "-Xmx512m", "### keep on update", "### Upgraded Java heap
                            // size", "-Xmx2048m" and xmx 4096, the first -Xmx is dropped because
                            // it comes before the marker, the old upgraded marker is dropped, and
                            // "-Xmx2048m" becomes the marker plus "-Xmx4096m".
                            line = InstallerSupport.UPGRADED_HEAP_COMMENT + InstallerSupport.LINE_SEPARATOR + vmOptionValue;
                            writtenUpgrade = true;
                            changed = true;
                        } else {
                            replaceSetting = true;
                        }
                    }
                }
                if (replaceSetting) {
                    changed = true;
                    continue;
                }
                contents.append(line);
                contents.append(InstallerSupport.LINE_SEPARATOR);
            }
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
        // Without a keep marker, every -Xmx was dropped, so a new block with marker, upgraded
        // comment and value goes at the end.
        if (!foundKeepOnUpdate) {
            contents.append(InstallerSupport.KEEP_ON_UPDATE_COMMENT);
            contents.append(InstallerSupport.LINE_SEPARATOR);
            if (!writtenUpgrade) {
                contents.append(InstallerSupport.UPGRADED_HEAP_COMMENT);
                contents.append(InstallerSupport.LINE_SEPARATOR);
            }
            contents.append(vmOptionValue);
            contents.append(InstallerSupport.LINE_SEPARATOR);
            changed = true;
        } else if (!foundSetting) {
            contents.append(InstallerSupport.LINE_SEPARATOR);
            if (!writtenUpgrade) {
                contents.append(InstallerSupport.UPGRADED_HEAP_COMMENT);
                contents.append(InstallerSupport.LINE_SEPARATOR);
            }
            contents.append(vmOptionValue);
            contents.append(InstallerSupport.LINE_SEPARATOR);
            changed = true;
        }
        if (changed) {
            StreamUtils.writeToFile(file, contents.toString(), Charset.forName("UTF-8"));
        }
    }

    /**
     * Only existing -Dchannel= lines are rewritten, to the constant's name in lower case; if no
     * such line exists the file is written back unchanged. The file is not checked for existence
     * first, so a missing file throws from the reader.
     */
    private static void setChannelInVmOptions(final PreferredChannel channel) throws IOException {
        final File file = getVmOptionsFile();
        final StringBuilder contents = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("-Dchannel=")) {
                    contents.append("-Dchannel=" + channel.name().toLowerCase());
                } else {
                    contents.append(line);
                }
                contents.append(InstallerSupport.LINE_SEPARATOR);
            }
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
        StreamUtils.writeToFile(file, contents.toString(), Charset.forName("UTF-8"));
    }

    /**
     * Returns quietly when the file is missing; writes only when an option was added or a value
     * was changed to true.
     */
    private static void ensureNightlyEnabledProperty() throws IOException {
        final File file = getVmOptionsFile();
        if (!file.exists()) {
            return;
        }
        final Pattern pattern = Pattern.compile(NIGHTLY_OPTION_PATTERN);
        final StringBuilder contents = new StringBuilder();
        BufferedReader reader = null;
        boolean foundOption = false;
        boolean enabled = false;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                final Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    foundOption = true;
                    // already enabled: keep the line as it is
                    if (Boolean.valueOf(matcher.group(1))) {
                        // Keeps reading so later lines are preserved. If no line needed a change,
                        // enabled stays false and the check below skips the write.
                        contents.append(line);
                        contents.append(InstallerSupport.LINE_SEPARATOR);
                        continue;
                    }
                    InstallerSupport.LOG.info("Updating the 'enableNightly' property to 'true'...");
                    contents.append("-DnightlyEnabled=true");
                    enabled = true;
                } else {
                    contents.append(line);
                }
                contents.append(InstallerSupport.LINE_SEPARATOR);
            }
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
        // An absent option is appended at the end, and foundOption staying false lets the write
        // below go ahead.
        if (!foundOption) {
            InstallerSupport.LOG.info("Adding a missing 'enableNightly' property...");
            contents.append("-DnightlyEnabled=true");
            contents.append(InstallerSupport.LINE_SEPARATOR);
        }
        if (foundOption && !enabled) {
            return;
        }
        StreamUtils.writeToFile(file, contents.toString(), Charset.forName("UTF-8"));
    }

    /**
     * Returns the total memory in bytes, or -1 when the bean is not the com.sun.management type,
     * the call returns no Long, or any reflection step throws; failures are logged, not rethrown.
     */
    public static long getPhysicalMemorySize() {
        long physSize = -1L;
        try {
            final OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
            if (Class.forName("com.sun.management.OperatingSystemMXBean").isInstance(bean)) {
                final boolean gJVM = MarketplaceReimportCallback.getInstance()
                        .isAtLeast(MarketplaceReimportCallback.MEMORY_SIZE_API_VERSION);
                Method m;
                // The version check picks between the two method names: getTotalMemorySize when
                // the version is at least MEMORY_SIZE_API_VERSION, getTotalPhysicalMemorySize
                // otherwise.
                if (gJVM) {
                    // getDeclaredMethod only finds methods declared on the bean's own class, so an
                    // inherited one raises NoSuchMethodException, which is logged and gives -1.
                    m = bean.getClass().getDeclaredMethod("getTotalMemorySize");
                }
                else {
                    m = bean.getClass().getDeclaredMethod("getTotalPhysicalMemorySize");
                }
                // Lets invoke reach the method even when the bean's implementation class is not
                // public.
                m.setAccessible(true);
                final Object result = m.invoke(bean);
                if (result instanceof Long) {
                    physSize = (Long) result;
                }
                return physSize;
            }
            InstallerSupport.LOG.info("Unable to retreive physical memory size");
        }
        catch (Exception ex) {
            InstallerSupport.LOG.error("Unable to retreive physical memory size", ex);
        }
        return physSize;
    }

    /**
     * Same reflective path as getPhysicalMemorySize, with a single method name and no version
     * check; -1 on any failure.
     */
    public static long getFreePhysicalMemorySize() {
        long physSize = -1L;
        try {
            final OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
            final Class cl = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (cl.isInstance(bean)) {
                final Method m = bean.getClass().getDeclaredMethod("getFreePhysicalMemorySize");
                m.setAccessible(true);
                final Object result = m.invoke(bean);
                if (result instanceof Long) {
                    physSize = (Long) result;
                }
                return physSize;
            }
            InstallerSupport.LOG.info("Unable to retreive physical memory size");
        }
        catch (Exception ex) {
            InstallerSupport.LOG.error("Unable to retreive physical memory size", ex);
        }
        return physSize;
    }

    /**
     * Package-private entry points that let other classes in this package run the private channel
     * and nightly edits.
     */
    static void resetChannelIfNeeded() {
        resetPreferredChannel();
    }

    static void enableNightlyIfNeeded() {
        enableNightlyChannel();
    }

    public static void setRunMode(final int runMode) {
        InstallerSupport.runMode = runMode;
    }

    public static int getRunMode() {
        return InstallerSupport.runMode;
    }

    /**
     * Run mode 0 yields 67 and any other mode yields 0; callers in this class only test it against
     * zero.
     */
    public static int getSystemFlag() {
        if (getRunMode() == 0) {
            return 67;
        }
        return 0;
    }

}
