package feature.rss.details;

import javax.swing.SwingUtilities;

import feature.marketdata.client.MarketDataTitles;

/**
 * Follows the holder of a news dialog: a changed holder is shown again, with its headline as the
 * title. Once the dialog is destroyed the listener leaves the holder.
 */
class DialogHolderListener implements HolderChangeListener {
    private final NewsDialog dialog;

    DialogHolderListener(NewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void holderChanged(NewsreadContentHolder holder) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> holderChanged(holder));
            return;
        }
        if (dialog.destroyed()) {
            holder.removeListener(this);
            return;
        }
        BaseParser panel = NewsDialog.getContentPanel(dialog);
        panel.display(holder.getNewsContent(), NewsreadContentHolder.defaultRequest(), null, holder.getDisplayOptions());
        dialog.setTitle(MarketDataTitles.toTitle(panel.getCurrentItem().getHeadline()));
    }
}
