package feature.search.synonym;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A search term's synonyms, stored as one comma-separated string, handed out one by one. */
class SynonymEntryTest {

    private static List<Object> split(String synonyms) {
        return new ArrayList<>(new SynonymEntry("buy", synonyms).splitSynonyms());
    }

    @Test
    void everySynonymIsHandedOutInOrder() {
        assertEquals(List.of("purchase", "acquire", "order"), split("purchase,acquire,order"));
        assertEquals(List.of("purchase"), split("purchase"));
    }
}
