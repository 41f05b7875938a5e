package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Check box of a paid source row: the data options depend on the chosen sources, so they are
 * brought up to date.
 */
class SourceFeedDownloader implements ActionListener {
    final SourceRowPanel row;
    final RssSourcesPanel owner;

    SourceFeedDownloader(SourceRowPanel row, RssSourcesPanel owner) {
        this.row = row;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DataOptionsPanel options = RssSourcesPanel.getDataOptions(owner);
        if (options != null) {
            options.apply();
        }
    }
}
