/*
 * Checks the Properties a news text request is sent with. They hold its id under news_id, the url
 * key and fingerprint from UrlFingerprint, and the optional source under ip. Any extras are added
 * too, and the request's own values override them.
 */
package feature.mt.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import feature.mt.shared.reuters.ReutersTextRequest;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** The properties a news request is sent with: its id under its key, the authorisation and the source. */
class SharedSourceTest {

    @Test
    void storyRequestCarriesItsIdAuthorisationAndSource() {
        ReutersTextRequest request = new ReutersTextRequest("N-17", new UrlFingerprint("K1", "FP"), "RTRS");
        request.getExtras().setProperty("lang", "en");
        request.getExtras().setProperty("news_id", "stale"); // the request's own values win over extras
        request.getExtras().setProperty("fingerprint", "stale");

        Properties props = request.toProperties();

        assertEquals("N-17", props.getProperty("news_id"));
        assertEquals("K1", props.getProperty("url_key"));
        assertEquals("FP", props.getProperty("fingerprint"));
        assertEquals("RTRS", props.getProperty("ip"));
        assertEquals("en", props.getProperty("lang"));
        // Four request keys plus lang; the stale extras are overwritten, not added as extra keys.
        assertEquals(5, props.size());
    }

    @Test
    void missingPartsAreBlankOrLeftOut() {
        // The two-argument constructor sets no source, and a null key is sent as an empty url_key
        // instead of being left out.
        Properties noKey = new ReutersTextRequest("N-1", new UrlFingerprint(null, "FP")).toProperties();
        assertEquals("", noKey.getProperty("url_key"), "a missing url key is sent empty");
        assertEquals("FP", noKey.getProperty("fingerprint"));
        assertFalse(noKey.containsKey("ip"), "no ip when none is set");

        // With no UrlFingerprint, neither url_key nor fingerprint is sent, which leaves only
        // news_id.
        Properties noAuth = new ReutersTextRequest("N-2", null).toProperties();
        assertEquals(1, noAuth.size());
        assertEquals("N-2", noAuth.getProperty("news_id"));
    }
}
