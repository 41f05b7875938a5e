/*
 * Builds FyiOptions with its chained setters and reads the JSON that toJson writes, then merges
 * two option sets. The setters return the same object, so each chain edits a single instance.
 * Merge results are read through toJson and the getters.
 */
package feature.bot.ui.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The options handed to the bot and notification views as JSON, and how a message's options adjust a template's. */
class FyiOptionsTest {

    @Test
    void onlySetValuesAreWritten() {
        // With nothing set there is no JSON object at all, not an empty one.
        assertNull(new FyiOptions().toJson());
        FyiOptions options = new FyiOptions().setBlankReason("why").setTab("fyi").setFyiCounter(3).setHandshake(false);
        options.setBotServer("bot1");
        org.json.h json = options.toJson();
        // The four keys are tab, fyi2Counter, handshake and bot_server. blankReason is set but not
        // written while blank is off.
        assertEquals(4, json.length());
        assertEquals("fyi", json.getString("tab"));
        // The counter is written under the key fyi2Counter.
        assertEquals(3, json.getInt("fyi2Counter"));
        assertEquals("bot1", json.getString("bot_server"));
        assertFalse(json.getBoolean("handshake"));

        // Turning on blank makes the stored blankReason appear, and wipe is written alongside it.
        json = options.setBlank(true).setWipe(true).toJson();
        assertTrue(json.getBoolean("blank"));
        assertEquals("why", json.getString("blankReason"));
        assertTrue(json.getBoolean("wipe"));
    }

    @Test
    void mergeTurnsFlagsOnAndFillsOnlyMissingValues() {
        FyiOptions mine = new FyiOptions().setTab("a");
        FyiOptions other = new FyiOptions().setTab("b").setOffline(true).setGfisURL("u").setDefaultFyiOpen(true);
        // merge returns the receiver, so calls can be chained.
        assertSame(mine, mine.merge(other));
        org.json.h json = mine.merge(new FyiOptions()).toJson();
        // mine keeps its own tab, a. The values offline, gfisURL and defaultFyiOpen, which mine
        // never set, are taken from other.
        assertEquals("a", json.getString("tab"));
        assertTrue(json.getBoolean("offline"));
        assertEquals("u", json.getString("gfisURL"));
        assertTrue(mine.getDefaultFyiOpen());
        // Neither side set handshake, so it reads false.
        assertFalse(mine.getHandshake());
    }
}
