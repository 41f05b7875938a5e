/*
 * Checks how gateway start-up settings are read. Values written through IniFile land in jts.ini
 * under the settings directory and read back, with the given fallbacks for keys that were never
 * written. LoginSetup.resolveEndpoint takes the server from the command-line properties before the
 * ini file. Each test points Settings at a fresh temporary directory first and clears that choice
 * afterwards, so the default ini path resolves inside that directory and no test sees another's
 * file.
 */
package jclient.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvalio.IniFile;
import belvalio.Settings;

import twslaunch.jclient.login.ServerAddress;

/** The gateway's start reads its settings, and the server it logs in to, from jts.ini. */
class GatewaySettingsTest {

    /**
     * JUnit makes a new empty directory for each test and removes it after the test ends.
     */
    @TempDir
    Path settingsDir;

    @BeforeEach
    void useSettingsDir() {
        Settings.setDirectory(settingsDir.toString());
    }

    @AfterEach
    void resetSettingsDir() {
        // The directory is a static setting, so it is set back to null after each test. Without
        // this, later tests would keep the path of a removed temporary folder.
        Settings.setDirectory(null);
    }

    @Test
    void iniValuesSurviveASaveAndFallBackToDefaults() {
        IniFile ini = new IniFile();
        // The directory starts empty and has no jts.ini, so load reports false. The instance can
        // still take values and be saved.
        assertFalse(ini.load(IniFile.getDefaultPath(), false));
        ini.setString("CalreLor", "TrustedIPs", "127.0.0.1");
        ini.setInt("CalreLor", "LocalApiPort", 4002);
        ini.setBoolean("Logon", "UseSSL", true);
        assertTrue(ini.save(IniFile.getDefaultPath()));

        IniFile read = new IniFile();
        // Reading by an explicit path proves that saving to the default path wrote jts.ini
        // directly in the settings directory.
        assertTrue(read.load(new File(settingsDir.toFile(), "jts.ini").getPath(), false));
        assertEquals("127.0.0.1", read.getString("CalreLor", "TrustedIPs"));
        // The stored 4002 wins over the fallback 4001. The next lines ask for keys that were never
        // written and get their fallbacks back: 4000 and false.
        assertEquals(4002, read.getInt("CalreLor", "LocalApiPort", 4001));
        assertTrue(read.getBoolean("Logon", "UseSSL"));
        assertEquals(4000, read.getInt("CalreLor", "LocalServerPort", 4000));
        assertFalse(read.getBoolean("Logon", "qa", false));
    }

    @Test
    void serverComesFromTheCommandLineElseTheIniFile() {
        IniFile ini = new IniFile();
        ini.setString("Logon", "Server", "trading.example.net:4010");
        Properties props = new Properties();

        // With no server property, the ini's Logon/Server value "host:port" is split into
        // trading.example.net and 4010.
        ServerAddress fromIni = LoginSetup.resolveEndpoint(null, props, ini);
        assertEquals("trading.example.net", fromIni.getHost());
        assertEquals(4010, fromIni.getPort());

        // A server property wins over the ini entry. It carries no port, so the port is
        // LoginSetup.DEFAULT_PORT rather than the ini's 4010.
        props.setProperty("server", "backup.example.net");
        ServerAddress fromArgs = LoginSetup.resolveEndpoint(null, props, ini);
        assertEquals("backup.example.net", fromArgs.getHost());
        assertEquals(LoginSetup.DEFAULT_PORT, fromArgs.getPort());
    }

    @Test
    void noServerIsMadeUpWhenTheSettingsNameNone() {
        // Empty properties and an empty ini give an address that reports itself undefined, rather
        // than some built-in host.
        ServerAddress none = LoginSetup.resolveEndpoint(null, new Properties(), new IniFile());
        assertFalse(none.isDefined());
    }
}
