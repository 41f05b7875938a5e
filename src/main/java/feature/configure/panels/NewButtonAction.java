package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;
import feature.configure.plugins.custom.RendererRegistry;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonConfigPanel;
import trader.configuration.data.button.ButtonsMgr;

/**
 * Footer action of the button settings that adds a new button through the edit dialog. Also
 * finds the buttons panel of a settings node for the other button actions.
 */
class NewButtonAction extends ButtonEnabledSource {

    private final Tag group;

    NewButtonAction(Tag group) {
        super(Tags.NEW, Tags.ADD_BUTTON, Icons.ADD);
        this.group = group;
    }

    @Override
    protected Tag getTagGroup() {
        return group != null ? group : super.getTagGroup();
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        return managerOf(node) != null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ButtonConfigPanel panel = panelOf(getSelectedNode());
        if (panel != null) {
            panel.onNew();
        }
    }

    /** The buttons node behind a settings node, or null for other nodes. */
    static ButtonsMgr managerOf(ConfigurationNode node) {
        if (node instanceof RendererRegistry) {
            return ((RendererRegistry) node).getButtonsMgr();
        }
        return node instanceof ButtonsMgr ? (ButtonsMgr) node : null;
    }

    /** The buttons panel of a settings node, made on first use; null for other nodes. */
    static ButtonConfigPanel panelOf(ConfigurationNode node) {
        ButtonsMgr mgr = managerOf(node);
        return mgr == null ? null : (ButtonConfigPanel) mgr.getOrCreatePanel();
    }

    /** The first selected row of the node's buttons table, or -1. */
    static int selectedRow(ConfigurationNode node) {
        ButtonConfigPanel panel = panelOf(node);
        if (panel == null) {
            return -1;
        }
        JTable table = panel.getTable();
        return table.getSelectedRow();
    }
}
