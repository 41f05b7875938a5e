package jalrotor.summary;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the sections of the summary panel: a section opened may show a table that had no
 * data yet, so a refresh is scheduled, and the panel is laid out again.
 */
class SectionExpandListener implements ChangeListener {
    final SummaryPanel panel;

    SectionExpandListener(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.revalidate();
        panel.repaint();
        panel.requestRefresh();
    }
}
