package jalrotor.marketvalue;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jalrotor.base.PageModel;

/**
 * Follows the market value model: rows added or removed change the height the page needs, so the
 * page view is laid out again, on the event thread.
 */
class ModelListener implements TableModelListener {
    final MarketValuePanel panel;

    ModelListener(MarketValuePanel panel) {
        this.panel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (SwingUtilities.isEventDispatchThread()) {
            relayout();
        } else {
            SwingUtilities.invokeLater(this::relayout);
        }
    }

    private void relayout() {
        PageModel view = MarketValuePanel.getTableView(panel);
        // The view is made after the listener is registered; changes before that need no layout.
        if (view == null) {
            return;
        }
        view.revalidate();
        view.repaint();
    }
}
