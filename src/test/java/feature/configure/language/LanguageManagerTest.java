package feature.configure.language;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import ji18n.Language;

import jclient.ClientContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import twslaunch.belvalio.Settings;
import twslaunch.jclient.login.UserSettings;

class LanguageManagerTest {

    @Test
    void storedConfirmationsMoveIntoTheSessionOnce(@TempDir Path dir) {
        belvalio.Settings.setUserDirectory(dir.toString());
        try {
            String tag = "Lang" + System.nanoTime();
            UserSettings user = Settings.getUserSettings();
            user.put("ConfirmedTranslations", tag + ":true;" + tag + ":false");
            LanguageManager.markConfirmedTranslations();
            Set<String> confirmed = ClientContext.getInstance().settings().confirmedTranslations();
            assertTrue(confirmed.contains(tag + ":true"));
            assertTrue(confirmed.contains(tag + ":false"));
            assertNull(user.get("ConfirmedTranslations"));
        } finally {
            belvalio.Settings.setUserDirectory(null);
        }
    }

    @Test
    void languageJarIsCopiedFromTheSettingsFolderAndMessageUrlsAreRead(@TempDir Path dir) throws Exception {
        Path settingsDir = Files.createDirectories(dir.resolve("settings"));
        Path jarDir = Files.createDirectories(dir.resolve("jar"));
        Files.write(settingsDir.resolve(LanguageManager.languageJarFileName), new byte[] { 1, 2, 3 });
        Files.write(jarDir.resolve("messageurls.properties"), "help=https://help.example/page\n".getBytes());
        belvalio.Settings.setDirectory(settingsDir.toString());
        try {
            LanguageManager.applyLanguageJarDir(jarDir.toString(), null, false);
            assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(jarDir.resolve(LanguageManager.languageJarFileName)));
            assertEquals("https://help.example/page", Language.getUrl("help"));
            assertTrue(Language.isLanguageJarAvailable());
        } finally {
            belvalio.Settings.setDirectory(null);
            Language.setMessageUrls(null);
            Language.setLanguageJarAvailable(false);
        }
    }
}
