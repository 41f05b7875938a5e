package feature.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The bot's answer HTML: tags with class/id, attribute and style maps, column widths and links. */
class HtmlBuilderTest {
    private final HtmlBuilder html = new HtmlBuilder();

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    void tableOfStyledCells() {
        html.openTable("quotes");
        html.openTr();
        html.openTd("num");
        html.appendText("1.5");
        html.closeTd();
        html.closeTr();
        html.closeTable();
        assertEquals("<table class='quotes'><tr><td class='num'>1.5</td></tr></table>", html.getHtml());
    }

    @Test
    void attributesAndStylesKeepTheirOrder() {
        html.openElement("td", map("colspan", "2", "align", "right"), map("color", "red", "width", "5px"));
        html.openElement("p", map(), null);
        assertEquals("<td colspan='2' align='right' style=' color:red; width:5px;'><p>", html.getHtml());
    }

    @Test
    void columnWidthPrefersPixelsOverPercent() {
        html.openCol(120, 25);
        html.openCol(0, 25);
        html.openCol(0, 0);
        assertEquals("<col width='120' valign='bottom'><col width='25%' valign='bottom'><col valign='bottom'>", html.getHtml());
    }

    @Test
    void linkPutsHrefFirstAndBodyAsGiven() {
        html.appendLink("cmd:buy", "<b>Buy</b>", map("twstooltip", "Place"));
        assertEquals("<a href='cmd:buy' twstooltip='Place'><b>Buy</b></a>", html.getHtml());
    }
}
