/*
 * Builds a newswire view from default page content with two conids and checks that both remain
 * after a reset and a refresh.
 */
package feature.rss.newswire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.NewswirePageContent;

/** An open newswire view and the contracts whose news it shows. */
class NewsForComboLegsViewTest {

    @Test
    void aResetViewKeepsTheContractsOfItsPage() {
        NewswirePageContent content = NewswirePageContent.createDefault();
        // One conid is given as a number and one as a string; the view reports both as integers.
        content.getSearchSettings().setConids(List.of(8314, "265598"));
        NewsForComboLegsView view = new NewsForComboLegsView(content);
        view.resetContent();
        view.refresh();
        assertEquals(List.of(8314, 265598), view.getConids());
    }
}
