/*
 * Parses small XML strings with DomNodeWrapper and checks the TabUtils helpers against them. A
 * Desktop element becomes a tab configuration whose windows come from the builders registered for
 * each element name. Other helpers read layout column ids, read a Contract element into a conid
 * and exchange pair, and climb from any node to its enclosing Desktop element.
 */
package feature.tabs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import belvalio.desktoptab.DesktopTabConfiguration;
import mivalia.parser.DomNodeWrapper;

/** A predefined Desktop element turned into a tab, and the column and contract helpers the builders share. */
class TabUtilsTest {

    private static DomNodeWrapper xml(String s) {
        return DomNodeWrapper.parseString(s);
    }

    @Test
    void eachKnownWindowElementBecomesAWindowAndTheMarkedOneIsMain() {
        TabUtils utils = new TabUtils();
        // Only element names registered here become windows; the Unknown element is skipped,
        // leaving three of four children.
        utils.register("ChartWindow", new ChartTabBuilder(utils));
        DesktopTabConfiguration tab = utils.parseDesktopTab(xml("<Desktop name='Desk'><ChartWindow/><Unknown/>"
                + "<ChartWindow main='true'/><ChartWindow/></Desktop>"));
        assertEquals("Desk", tab.getDesktop().getName());
        List<WindowConfiguration> windows = List.copyOf(tab.getWindowsSettings().getWindowConfigurations());
        assertEquals(3, windows.size());
        List<String> keys = windows.stream().map(WindowConfiguration::getKey).collect(Collectors.toList());
        // Window keys are "Desk.ChartWindow." plus a number, and all three differ.
        assertTrue(keys.stream().allMatch(k -> k.startsWith("Desk.ChartWindow.")));
        assertEquals(3, keys.stream().distinct().count());
        assertTrue(keys.contains(tab.getMainWindowId()));
        // the window marked main, not the first one
        String second = windows.stream().map(WindowConfiguration::getKey).sorted(
                (a, b) -> Integer.compare(seq(a), seq(b))).collect(Collectors.toList()).get(1);
        assertEquals(second, tab.getMainWindowId());
    }

    /**
     * Reads the number after the last dot, for example "Desk.ChartWindow.12" gives 12, so the sort
     * above is numeric and 10 follows 9.
     */
    private static int seq(String key) {
        return Integer.parseInt(key.substring(key.lastIndexOf('.') + 1));
    }

    @Test
    void aDesktopWithoutKnownWindowsHasNoMainWindow() {
        DesktopTabConfiguration tab = new TabUtils().parseDesktopTab(xml("<Desktop name='Empty'><Unknown/></Desktop>"));
        assertTrue(tab.getWindowsSettings().getWindowConfigurations().isEmpty());
        assertNull(tab.getMainWindowId());
    }

    @Test
    void columnIdsOfTheLayoutInOrderSkippingBlankAndBadOnes() {
        // A Column without colId and one with 'x' are skipped and ' 3 ' is trimmed, giving 7, 3,
        // 12 in document order.
        assertArrayEquals(new int[] {7, 3, 12}, TabUtils.parseColumnIds(xml("<W><Layout><Column colId='7'/><Column/>"
                + "<Column colId='x'/><Column colId=' 3 '/><Column colId='12'/></Layout></W>")));
        // Columns outside a Layout element yield null, not an empty array.
        assertNull(TabUtils.parseColumnIds(xml("<W><Column colId='1'/></W>")));
    }

    @Test
    void contractElementsGiveConidAndExchangeDefaultingToSmart() {
        // Without an exchange attribute the exchange is SMART.
        assertEquals(8314, TabUtils.toConidPair(xml("<Contract conid='8314'/>")).getConid());
        assertEquals("SMART", TabUtils.toConidPair(xml("<Contract conid='8314'/>")).getExchange());
        assertEquals("NYSE", TabUtils.toConidPair(xml("<Contract conid='8314' exchange='NYSE'/>")).getExchange());
        // A non-numeric conid yields null even when a symbol is present.
        assertNull(TabUtils.toConidPair(xml("<Contract conid='abc' symbol='IBM'/>")));
    }

    @Test
    void theDesktopElementIsFoundFromInsideIt() {
        DomNodeWrapper desk = xml("<Desktop name='D'><Group><ChartWindow/></Group></Desktop>");
        DomNodeWrapper window = desk.getFirstChild("Group").getFirstChild("ChartWindow");
        // The search climbs from the window through Group; a Desktop element returns itself, and a
        // node without a Desktop ancestor gives null.
        assertEquals("D", TabUtils.findDesktopElement(window).getAttribute("name"));
        assertEquals("D", TabUtils.findDesktopElement(desk).getAttribute("name"));
        assertNull(TabUtils.findDesktopElement(xml("<Other><ChartWindow/></Other>").getFirstChild("ChartWindow")));
    }
}
