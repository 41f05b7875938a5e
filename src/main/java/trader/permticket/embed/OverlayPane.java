/*
 * Stacks an EmbedPanel's table and side component under an overlay panel on the modal layer, and
 * sizes all of them to the pane. refreshOverlay leaves the overlay transparent while the bid/ask
 * view is hidden or absent. Otherwise it makes the overlay opaque with the panel's background and
 * schedules a LinkLabel task after 250 ms. A TransparentPanelFactory task runs after 10 ms
 * whenever the padding or the bid/ask hidden state changes. When settings disable the overlay, no
 * overlay panel is created, and setPadding and doLayout then skip it.
 */
package trader.permticket.embed;

import java.awt.Dimension;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import jcolumn.Column;
import jcolumn.Layout;

import trader.permticket.interactivebidask.BidAskView;
import trader.permticket.interactivebidask.InteractiveBidAskGroupColumn;

import twslaunch.jutils.thread.DelayedTask;

public class OverlayPane extends JLayeredPane {
    private JPanel overlayPanel;
    /**
     * Null until the first opaque refresh schedules a task. Later refreshes reschedule that task,
     * and setRefreshTimer can replace it.
     */
    private volatile DelayedTask refreshTimer = null;
    private volatile int padding;
    /**
     * Last seen hidden state of the bid/ask view, so a follow-up refresh is queued only when that
     * state changes.
     */
    private volatile boolean bidAskHidden;
    final EmbedPanel panel;

    public OverlayPane(EmbedPanel panel) {
        this.panel = panel;
        JPanel target = panel;
        // With a key, a disabled overlay leaves overlayPanel null and adds nothing to the pane.
        if (SeriesEntry.getKey() != null) {
            if (EmbedPanel.getContext(panel).getSettings().isOverlayDisabled()) {
                return;
            }
            overlayPanel = new JPanel();
            target = overlayPanel;
        }
        target.setOpaque(false);
        add(overlayPanel, JLayeredPane.MODAL_LAYER);
    }

    public void setPadding(int padding) {
        String key = SeriesEntry.getKey();
        // Only a changed padding queues the 10 ms refresh, so repeated calls with the same value
        // add no tasks.
        if (key != null && this.padding != padding) {
            this.padding = padding;
            scheduleRefresh();
        }
        if (key != null && overlayPanel == null) {
            return;
        }
        refreshOverlay();
    }

    public void refreshOverlay() {
        String key = SeriesEntry.getKey();
        // Starts as true so a missing column or view counts as hidden and leaves the overlay
        // transparent.
        boolean hidden = true;
        Layout layout = EmbedPanel.getTable(panel).getDataModel().getLayout();
        Column column = layout.findColumn(2026);
        // The column found under 2026 is treated as a bid/ask column only when it is an
        // InteractiveBidAskGroupColumn.
        boolean transparent = column instanceof InteractiveBidAskGroupColumn;
        if (key != null) {
            if (transparent) {
                BidAskView bidAskView = ((InteractiveBidAskGroupColumn) column).getBidAskView();
                if (bidAskView != null) {
                    hidden = bidAskView.isHidden();
                }
            }
            transparent = hidden;
        }
        if (transparent) {
            overlayPanel.setOpaque(false);
        }
        if (!transparent || key == null) {
            overlayPanel.setOpaque(true);
            overlayPanel.setBackground(panel.getBackground());
            DelayedTask timer = refreshTimer;
            if (key != null && timer == null) {
                // The first opaque refresh creates the task; later ones reschedule the same task
                // for 250 ms instead of creating another.
                refreshTimer = DelayedTask.schedule(250, new LinkLabel(this));
            } else {
                timer.reschedule(250);
            }
        }
        if (hidden != bidAskHidden) {
            bidAskHidden = hidden;
            scheduleRefresh();
        }
    }

    private void scheduleRefresh() {
        DelayedTask.schedule(10, new TransparentPanelFactory(this));
    }

    @Override
    public void doLayout() {
        Dimension size = getSize();
        String key = SeriesEntry.getKey();
        // The table and side component both take the full pane size and overlap.
        EmbedPanel.getSideComponent(panel).setSize(size);
        EmbedPanel.getTable(panel).setSize(size);
        if (key != null && overlayPanel == null) {
            return;
        }
        overlayPanel.setSize(size);
    }

    @Override
    public Dimension getPreferredSize() {
        String key = SeriesEntry.getKey();
        Dimension preferredSize = EmbedPanel.getTable(panel).getPreferredSize();
        // With a key, when neither the primary nor the secondary component is showing, the table's
        // preferred size is returned with no pane registration and no side width.
        if (key != null && !EmbedPanel.getPrimaryComponent(panel).isShowing()
                && !EmbedPanel.getSecondaryComponent(panel).isShowing()) {
            return preferredSize;
        }
        Column column = EmbedPanel.getTable(panel).getDataModel().getLayout().findColumn(2026);
        if (key == null || column instanceof InteractiveBidAskGroupColumn) {
            BidAskView bidAskView = ((InteractiveBidAskGroupColumn) column).getBidAskView();
            if (key == null || bidAskView != null) {
                // The pane is registered with the bid/ask view only when the view has none yet.
                if (key == null || bidAskView.getOverlayPane() == null) {
                    bidAskView.setOverlayPane(this);
                }
            }
        }
        // Width grows by the side component's width plus 5 minus padding, never by a negative
        // amount. A side width of 40 and padding of 10 add 35; a padding of 60 adds 0.
        preferredSize.width += Math.max(0, EmbedPanel.getSideComponent(panel).getPreferredSize().width + 5 - padding);
        return preferredSize;
    }

    static DelayedTask setRefreshTimer(OverlayPane pane, DelayedTask timer) {
        pane.refreshTimer = timer;
        return timer;
    }

}
