package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jutils.StringUtils;

/**
 * The region panel of a top news window: a combo of the regions of the window's feed, shown once
 * the feed has regions. The region picked becomes the window's source and is kept in its
 * settings.
 */
class TopNewsRegionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final TopNewsTab tab;
    private final NewsFeed provider;
    private final RegionCombo regionCombo = new RegionCombo();

    TopNewsRegionPanel(TopNewsTab tab, NewsFeed provider) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.tab = tab;
        this.provider = provider;
        setOpaque(false);
        regionCombo.setUI(new RegionComboUI());
        regionCombo.setVisible(false);
        regionCombo.addActionListener(e -> onRegionSelected());
        add(regionCombo);
    }

    /** Fills the combo for the feed on the event thread. */
    void updateRegions() {
        StringUtils.runLater(new RegionsUpdater(this));
    }

    private void onRegionSelected() {
        Object selected = regionCombo.getSelectedItem();
        if (!(selected instanceof TopNewsSourceKey)) {
            return;
        }
        TopNewsSourceKey key = (TopNewsSourceKey) selected;
        tab.getContent().setRegionConid(key.getCode());
        tab.getModel().setSource(new TopNewsSource(provider, key));
    }

    static NewsFeed getProvider(TopNewsRegionPanel panel) {
        return panel.provider;
    }

    static TopNewsTab getTab(TopNewsRegionPanel panel) {
        return panel.tab;
    }

    static RegionCombo getRegionCombo(TopNewsRegionPanel panel) {
        return panel.regionCombo;
    }

    /** Lays the panel out again after the combo was shown or filled. */
    static void updateLayout(TopNewsRegionPanel panel) {
        panel.revalidate();
        panel.repaint();
    }

    /** The combo of the feed's regions. */
    static class RegionCombo extends JComboBox<TopNewsSourceKey> {

        private static final long serialVersionUID = 1L;

        /** Lists the regions in place of those listed before. */
        void setRegions(List<TopNewsSourceKey> regions) {
            setModel(new DefaultComboBoxModel<>(regions.toArray(new TopNewsSourceKey[0])));
        }
    }
}
