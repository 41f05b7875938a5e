package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jtscomponent.cascadinglists.CascadingEntry;
import jtscomponent.cascadinglists.CascadingItem;
import syvivio.OrderType;
import veldaren.table.FavoriteTreeUI;

/** The rows of a cascading order-type list: a bold header, the order types, the row under the mouse highlighted. */
class CascadingItemCellRendererTest {

    private final DefaultListModel<CascadingItem> model = new DefaultListModel<>();
    private final CascadingView<CascadingItem> view = new CascadingView<>(model, new Font("Dialog", Font.PLAIN, 12), e -> { });

    private JPanel render(int index) {
        return (JPanel) view.getCellRenderer().getListCellRendererComponent(view, model.get(index), index, false, false);
    }

    @Test
    void headerAndOrderTypeRowsAreDrawnWithTheirText() {
        OrderType type = OrderType.values()[0];
        model.addElement(CascadingItem.HEADER);
        model.addElement(new CascadingEntry(type));
        JPanel header = render(0);
        assertSame(CascadingView.getHeaderLabel(), header.getComponent(0));
        JPanel row = render(1);
        JLabel label = (JLabel) row.getComponent(0);
        assertEquals(type.toString(), label.getText());
        assertEquals(label.getPreferredSize().height + CascadingView.getRowSpacing(), CascadingView.getRowHeight(view));
        assertTrue(row.getPreferredSize().width > label.getPreferredSize().width);
    }

    @Test
    void onlyTheRowUnderTheMouseIsHighlighted() {
        model.addElement(new CascadingEntry(OrderType.values()[0]));
        model.addElement(new CascadingEntry(OrderType.values()[1]));
        view.setSize(200, 100);
        Component second = render(1);
        assertEquals(FavoriteTreeUI.whiteColor, second.getBackground());
        java.awt.Rectangle cell = view.getCellBounds(1, 1);
        for (MouseMotionListener l : view.getMouseMotionListeners()) {
            l.mouseMoved(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0L, 0, cell.x + 1, cell.y + 1, 0, false));
        }
        assertEquals(1, CascadingView.getRolloverIndex(view));
        assertEquals(FavoriteTreeUI.rowColor, render(1).getBackground());
        assertEquals(FavoriteTreeUI.whiteColor, render(0).getBackground());
    }
}
