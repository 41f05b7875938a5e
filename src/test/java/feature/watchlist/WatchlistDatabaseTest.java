package feature.watchlist;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.Settings;
import jclient.ClientContext;
import trader.qx.QuoteMatrixContent;

/** The watchlists kept in the settings: saving new and changed ones, and finding them by id and name. */
class WatchlistDatabaseTest {

    private final Settings settings = ClientContext.getInstance().getSettings();
    private final List<Watchlist> savedDefault = new ArrayList<>();
    private final List<Watchlist> savedInactive = new ArrayList<>();
    private final WatchlistDatabase db = new WatchlistDatabase();

    @BeforeEach
    void emptyLists() {
        savedDefault.addAll(settings.getDefaultWatchlists());
        savedInactive.addAll(settings.getInactiveWatchlists());
        settings.getDefaultWatchlists().clear();
        settings.getInactiveWatchlists().clear();
    }

    @AfterEach
    void restoreLists() {
        settings.getDefaultWatchlists().clear();
        settings.getDefaultWatchlists().addAll(savedDefault);
        settings.getInactiveWatchlists().clear();
        settings.getInactiveWatchlists().addAll(savedInactive);
    }

    private static Watchlist watchlist(String name, Integer id) {
        QuoteMatrixContent content = new QuoteMatrixContent();
        content.setName(name);
        Watchlist w = new Watchlist(content);
        w.setId(id);
        return w;
    }

    @Test
    void aNewWatchlistIsStoredAsACopyUnderTheLowestFreeId() {
        settings.getDefaultWatchlists().add(watchlist("Banks", 1));
        settings.getInactiveWatchlists().add(watchlist("Old", 2));
        Watchlist tech = watchlist("Tech", 9); // an id the database does not know
        db.save(tech);
        assertEquals(3, tech.getId(), "ids of both lists are taken");
        assertEquals(3, tech.getContent().getWatchlistId());
        assertEquals("Tech", tech.getContent().getLayoutName(), "a new watchlist is laid out under its own name");
        Watchlist stored = settings.getDefaultWatchlists().findById(3);
        assertNotSame(tech, stored);
        assertEquals("Tech", stored.getName());
        assertSame(stored, db.getById(Integer.valueOf(3)));
        assertNotSame(stored, db.getById(3), "the int lookup hands out a copy");
        assertEquals(2, settings.getDefaultWatchlists().size());
        assertSame(settings.getInactiveWatchlists().get(0), db.getById(Integer.valueOf(2)));
    }

    @Test
    void savingAKnownIdReplacesItsContentAndAddsNothing() {
        Watchlist banks = watchlist("Banks", null);
        db.save(banks);
        Watchlist stored = db.getById(Integer.valueOf(1));
        QuoteMatrixContent before = stored.getContent();

        Watchlist same = db.getById(1);
        db.save(same);
        assertSame(before, stored.getContent(), "unchanged content is left alone");

        Watchlist relaid = db.getById(1);
        relaid.getContent().setLayoutName("Wide");
        db.save(relaid);
        assertEquals(1, settings.getDefaultWatchlists().size());
        assertEquals("Wide", stored.getContent().getLayoutName());
        assertNotSame(relaid.getContent(), stored.getContent(), "the stored content is a copy");
    }

    @Test
    void nameLookupIgnoresCaseOnlyWhenAsked() {
        db.save(watchlist("Banks", null));
        db.save(watchlist("Tech", null));
        assertEquals(2, db.getByNameMatching("TECH", true).getId());
        assertNull(db.getByNameMatching("TECH", false));
        assertEquals(1, db.getByNameExact("Banks").getId());
        assertNull(db.getByName("Energy"));
    }
}
