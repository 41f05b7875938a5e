package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.*;
import java.util.*;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import feature.common.db.AbstractTemplate;
import feature.font.FontType;
import jutils.ArString;
import scanner.Column;
import scanner.Columns;
import veldaren.sidecar.SidecarDialog;

/** The template list of a sidecar: the search text narrows it by name, and a click on a row hands that template on. */
class SearchableListPanelTest {

    private final List<AbstractTemplate> bound = new ArrayList<>();

    static class Named extends AbstractTemplate {
        Named(String name) { setName(name); }
        public void setVisibleColumns(Columns c) { }
        public void setSortColumn(Column c) { }
        public void setGroupColumns(Columns c) { }
        public void setActive(boolean b) { }
        public boolean isReady() { return true; }
        public Columns getColumns() { return null; }
        public Column getKeyColumn() { return null; }
        public Columns getFilterColumns() { return null; }
        public Columns getSortColumns() { return null; }
        public boolean isReadOnly() { return true; }
        public ArString getLabels() { return null; }
        public ArString getHeaders() { return null; }
        public AbstractTemplate copy() { return this; }
    }

    private SearchableListPanel<AbstractTemplate> panel(List<AbstractTemplate> items) {
        return new SearchableListPanel<AbstractTemplate>(new SidecarDialog(new JDialog(), null, FontType.MOSAIC, true)) {
            public void bind(AbstractTemplate item) { bound.add(item); }
            public List<AbstractTemplate> items() { return items; }
        };
    }

    private static List<HighlightLabel> rows(Container c, List<HighlightLabel> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof HighlightLabel) out.add((HighlightLabel) child);
            else if (child instanceof Container) rows((Container) child, out);
        }
        return out;
    }

    private static List<String> names(Container c) {
        List<String> out = new ArrayList<>();
        rows(c, new ArrayList<>()).forEach(l -> out.add(l.getText()));
        return out;
    }

    @Test
    void searchKeepsTheTemplatesWhoseNameHasTheTextAndAClickBindsOne() {
        Named gainers = new Named("Top Gainers");
        SearchableListPanel<AbstractTemplate> list = panel(List.of(gainers, new Named("Top Losers"), new Named("Most Active")));
        assertEquals(3, names(list).size());
        list.getPlaceholder().setText("tOp");
        assertEquals(List.of("Top Gainers", "Top Losers"), names(list));
        list.getPlaceholder().setText("none");
        assertTrue(names(list).isEmpty());
        assertTrue(list.getPlaceholder().isVisible()); // the box stays so the text can be changed
        list.getPlaceholder().setText("");
        HighlightLabel first = rows(list, new ArrayList<>()).get(0);
        for (MouseListener l : first.getMouseListeners())
            l.mouseClicked(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        assertEquals(List.of(gainers), bound);
        assertFalse(panel(List.of()).getPlaceholder().isVisible()); // nothing to search
    }
}
