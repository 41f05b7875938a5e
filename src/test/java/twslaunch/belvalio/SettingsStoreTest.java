package twslaunch.belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The user name as the login window stores it. */
class SettingsStoreTest {

    @Test
    void userNameIsStoredAlikeUnderATurkishLocale() {
        // The previous default is saved and restored in finally, so later tests in the same JVM
        // keep their locale even when the assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            assertEquals("idris", SettingsStore.normalizeUserName(" IDRIS "));
        } finally {
            Locale.setDefault(before);
        }
    }
}
