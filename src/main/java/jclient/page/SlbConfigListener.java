package jclient.page;

import javax.swing.SwingUtilities;

import trader.configuration.data.ConfigListener;

/** Shows the config's return recall mask in the panel's boxes when the config changes. */
class SlbConfigListener implements ConfigListener {

    final SlbReturnRecallPanel owner;

    SlbConfigListener(SlbReturnRecallPanel owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        SwingUtilities.invokeLater(() -> SlbReturnRecallPanel.applyMask(owner,
                SlbReturnRecallPanel.getConfig(owner).getReturnRecallFilter()));
    }
}
