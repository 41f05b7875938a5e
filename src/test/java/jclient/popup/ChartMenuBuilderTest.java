/*
 * Checks how ChartMenuBuilder fills a chart menu from the session's list of chart template file
 * paths. Each test installs a new ClientContext and rewrites that shared list with seven paths in
 * a temp directory, one of them never written. The context is removed afterwards. The tests check
 * that up to four existing .tpl files are listed by name without extension and that missing files
 * leave the list. They also check that repeat calls add no duplicates and that the popup's chart
 * submenu is disabled for a null contract.
 */
package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import trader.common.tag.Tags;

/** The chart section of a contract's popup menu: saved chart templates listed by name, at most four, then one item for the rest. */
class ChartMenuBuilderTest {

    @TempDir Path dir;
    private List<String> templates;

    @BeforeEach
    void sessionWithTemplates() throws IOException {
        ClientContext.install(new ClientContext(null));
        // This is the context's own list, not a copy. The test edits it in place, and later
        // expects addTemplateItems to have removed the missing path from it.
        templates = ClientContext.getInstance().getChartTemplateFiles();
        templates.clear();
        for (String name : new String[] {"daily.tpl", "gone.tpl", "notes.txt", "weekly.tpl", "intra.tpl", "month.tpl", "year.tpl"}) {
            Path p = dir.resolve(name);
            // gone.tpl goes into the list, but no file is written for it.
            if (!name.startsWith("gone")) {
                Files.writeString(p, "x");
            }
            templates.add(p.toString());
        }
    }

    @AfterEach
    void noSession() {
        ClientContext.install(null);
    }

    private static List<String> texts(JMenu menu) {
        List<String> out = new ArrayList<>();
        for (java.awt.Component c : menu.getMenuComponents()) {
            out.add(c instanceof AbstractButton ? ((AbstractButton) c).getText() : "-");
        }
        return out;
    }

    @Test
    void fourTemplatesAreListedThenOneItemForTheRest() {
        JMenu menu = new JMenu("Chart");
        ChartMenuBuilder.addTemplateItems(menu);

        // Of the seven paths, gone.tpl has no file and notes.txt is not a .tpl, which leaves five.
        // Only the first four are named, and the CHART_TEMPLATES item comes last.
        assertEquals(List.of("daily", "weekly", "intra", "month", Tags.CHART_TEMPLATES.text()), texts(menu));
        assertFalse(templates.contains(dir.resolve("gone.tpl").toString()), "missing files leave the list");

        ChartMenuBuilder.addTemplateItems(menu);
        // A second call on the same menu keeps the count at five: four names plus the closing
        // item.
        assertEquals(5, menu.getMenuComponentCount(), "listing again adds nothing twice");
    }

    @Test
    void aTemplateSavedAfterTheListingIsAddedOnTheNextOne() throws IOException {
        // Only daily.tpl and gone.tpl remain, so one template file exists and the list is well
        // under four.
        templates.subList(2, templates.size()).clear(); // daily and the missing one are left
        JMenu menu = new JMenu("Chart");
        ChartMenuBuilder.addTemplateItems(menu);

        Path saved = dir.resolve("saved.tpl");
        Files.writeString(saved, "x");
        templates.add(saved.toString());
        ChartMenuBuilder.addTemplateItems(menu);

        // saved.tpl is appended after daily, and no closing item appears because two templates fit
        // within the four-name limit.
        assertEquals(List.of("daily", "saved"), texts(menu));
    }

    @Test
    void theChartSubmenuIsOffForAnEmptyContract() {
        PortfolioPopupMenu pm = new PortfolioPopupMenu(new JTable(), null, Context.NON_TRADING_PAGE);
        ChartMenuBuilder builder = new ChartMenuBuilder();
        pm.addBuilder(builder);
        // The popup's first component is the chart submenu that the builder added.
        JMenu chart = (JMenu) pm.getComponent(0);
        assertTrue(texts(chart).contains("daily"));

        // A null contract disables the whole submenu, and a real contract enables it again.
        builder.updateItems(pm, null, null);
        assertFalse(chart.isEnabled());
        builder.updateItems(pm, new Contract2(8314, "IBM", ColumnFilter.STOCKS, "SMART", "USD"), null);
        assertTrue(chart.isEnabled());
    }
}
