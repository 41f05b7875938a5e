/*
 * Writes JSON and properties files into a temporary directory and loads them through
 * ResourceBundle.getBundle with JsonResourceBundleControl. The tests cover locale fallback to the
 * base JSON, dotted keys for nested objects, and the Language base name being served from the
 * DTWS_unified files. They also cover malformed JSON counting as absent, properties winning over
 * JSON, rereading on reload, and null for unknown formats.
 */
package ji18n;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Language texts loaded as bundles from JSON resources of each locale, next to the usual properties bundles. */
class JsonResourceBundleControlTest {

    @TempDir
    Path dir;

    /**
     * Creates the package folders first, since a resource name such as t10/Texts.json holds a
     * path.
     */
    private void write(String resource, String text) throws Exception {
        Path p = dir.resolve(resource);
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sees only the temporary resources, not those of the application. */
    private ClassLoader loader() throws Exception {
        // With a null parent, only the bootstrap loader is asked before this directory.
        return new URLClassLoader(new URL[] { dir.toUri().toURL() }, null);
    }

    private static ResourceBundle bundle(String base, Locale locale, ClassLoader loader) {
        return ResourceBundle.getBundle(base, locale, loader, JsonResourceBundleControl.getInstance());
    }

    @Test
    void localeTextsComeFromItsJsonAndFallBackToTheBaseJson() throws Exception {
        // The base file nests Open inside Menu; the bundle key joins the levels with a dot.
        write("t10/Texts.json", "{\"Hello\":\"Hello\",\"Menu\":{\"Open\":\"Open\"}}");
        write("t10/Texts_de.json", "{\"Hello\":\"Hallo\"}");
        ResourceBundle de = bundle("t10.Texts", Locale.GERMAN, loader());
        assertEquals(Locale.GERMAN, de.getLocale());
        assertEquals("Hallo", de.getString("Hello"));
        assertEquals("Open", de.getString("Menu.Open"), "nested keys, read from the parent bundle");
    }

    @Test
    void languageTextsAreReadFromTheUnifiedResource() throws Exception {
        write("ji18n/DTWS_unified.json", "{\"Cancel\":\"Cancel\"}");
        write("ji18n/DTWS_unified_fr.json", "{\"Cancel\":\"Annuler\"}");
        // No ji18n/Language files exist here; the French text comes from the DTWS_unified JSON
        // files of the same package.
        ResourceBundle fr = bundle("ji18n.Language", Locale.FRENCH, loader());
        assertEquals("Annuler", fr.getString("Cancel"));
        assertEquals(Locale.FRENCH, fr.getLocale());
    }

    @Test
    void malformedJsonCountsAsMissing() throws Exception {
        write("t10/Texts.json", "{\"Hello\":\"Hello\"}");
        write("t10/Texts_fr.json", "{\"Hello\": ");
        ResourceBundle fr = bundle("t10.Texts", Locale.FRENCH, loader());
        assertEquals("Hello", fr.getString("Hello"), "the base bundle answers");
        // The French file fails to parse, so the bundle returned is the root one itself.
        assertEquals(Locale.ROOT, fr.getLocale());
        // cmm is the format name under which this control reads JSON; a parse failure yields null
        // rather than an exception.
        assertNull(JsonResourceBundleControl.getInstance().newBundle("t10.Texts", Locale.FRENCH, "cmm", loader(), false));
        assertThrows(MissingResourceException.class, () -> bundle("t10.None", Locale.FRENCH, loader()));
    }

    @Test
    void propertiesBundlesAreStillReadTheUsualWay() throws Exception {
        write("t10/Texts.json", "{\"Hello\":\"Hello\"}");
        write("t10/Texts_it.properties", "Hello=Ciao\n");
        write("t10/Texts_it.json", "{\"Hello\":\"json\"}");
        // Italian has both a properties and a JSON file, and the properties text wins.
        assertEquals("Ciao", bundle("t10.Texts", Locale.ITALIAN, loader()).getString("Hello"));
    }

    @Test
    void reloadReadsTheResourceAgainAndUnknownFormatsGiveNothing() throws Exception {
        JsonResourceBundleControl control = (JsonResourceBundleControl) JsonResourceBundleControl.getInstance();
        // The loader is made before the files exist; the directory is searched at lookup time, so
        // later writes are still found.
        ClassLoader loader = loader();
        write("t10/Texts_de.json", "{\"Hello\":\"Hallo\"}");
        assertEquals("Hallo", control.newBundle("t10.Texts", Locale.GERMAN, "cmm", loader, true).getString("Hello"));
        write("t10/Texts_de.json", "{\"Hello\":\"Servus\"}");
        assertEquals("Servus", control.newBundle("t10.Texts", Locale.GERMAN, "cmm", loader, true).getString("Hello"));
        assertNull(control.newBundle("t10.Texts", Locale.JAPANESE, "cmm", loader, true), "no resource to reload");
        assertNull(control.newBundle("t10.Texts", Locale.GERMAN, "xml", loader, false));
    }
}
