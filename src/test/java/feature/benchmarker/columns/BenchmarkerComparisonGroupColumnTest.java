/*
 * Calls BenchmarkerComparisonGroupColumn.buildSummary on generated contract lists and checks the
 * HTML text. That text is a singular or plural heading, a break tag, the symbols joined by comma
 * and space, and a trailing more-count for lists longer than ten.
 */
package feature.benchmarker.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The info tooltip of a benchmarker comparison cell: which contracts the figure rests on. */
class BenchmarkerComparisonGroupColumnTest {

    /**
     * Produces symbols SYM1 to SYMn with conids from 7001 upward. An n of zero gives an empty
     * list.
     */
    private static List<Contract2> contracts(int n) {
        List<Contract2> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            list.add(new Contract2(7000 + i, "SYM" + i, ColumnFilter.STOCK, "SMART", "USD"));
        }
        return list;
    }

    private static String summary(List<Contract2> items) {
        return BenchmarkerComparisonGroupColumn.buildSummary(items, Tags.SUMMARY_SINGULAR, Tags.SUMMARY_PLURAL).toString();
    }

    @Test
    void theTooltipNamesTheContractsUnderASingularOrPluralHeading() {
        assertEquals("<html>" + Tags.SUMMARY_SINGULAR.getText() + "<br/>SYM1</html>", summary(contracts(1)));
        assertEquals("<html>" + Tags.SUMMARY_PLURAL.getText() + "<br/>SYM1, SYM2, SYM3</html>", summary(contracts(3)));
        // An empty list still uses the plural heading, followed by an empty symbol line.
        assertEquals("<html>" + Tags.SUMMARY_PLURAL.getText() + "<br/></html>", summary(Collections.emptyList()));
    }

    @Test
    void longListsAreCutAtSixtyCharactersAndCountTheContractsPastTen() {
        String eleven = summary(contracts(11));
        // Eleven contracts leave one past ten, so the one-more text ends the summary.
        assertTrue(eleven.endsWith(" " + Tags.AND_ONE_MORE.format("1") + "</html>"), eleven);

        String thirteen = summary(contracts(13));
        // Cuts out the symbol text that lies between the five-character break tag and the
        // more-count. With thirteen contracts that text is cut to exactly sixty characters.
        String list = thirteen.substring(thirteen.indexOf("<br/>") + 5, thirteen.indexOf(" " + Tags.AND_N_MORE.format("3")));
        assertEquals(60, list.length());
        assertTrue(list.startsWith("SYM1, SYM2, "), list);
        assertTrue(thirteen.endsWith(" " + Tags.AND_N_MORE.format("3") + "</html>"), thirteen);
    }
}
