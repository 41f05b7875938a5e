/*
 * Editor panel with eight button-configuration actions. On each selection change it finds the
 * node's buttons manager and revalidates the footer of that manager's configuration panel. It also
 * owns the static marker string that the other classes in this package check before choosing a
 * branch. createPanel returns null.
 */
package feature.configure.panels;

import feature.configure.ConfigurationNode;
import feature.configure.ButtonEnabledSource;
import feature.configure.JournalEditorListener;
import feature.configure.plugins.custom.RendererRegistry;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ButtonConfigPanel;

public class SettingsPanel extends JournalEditorListener {
    // Set when the class is loaded; code in this package branches on whether it is present
    private static String marker = null;

    /**
     * The field initializer runs before this block, so the check here sees null and sets a value.
     * Any class that reads getMarker therefore finds it non-null unless setMarker is later given
     * null.
     */
    static
    {
        if (getMarker() == null)
        {
            setMarker("mMa9W");
        }
    }

    public SettingsPanel() {
        super(new ButtonEnabledSource[]{
                new NewButtonAction(null),
                new EditButtonAction(null),
                new DuplicateButtonsAction(null),
                new RemoveButtonsAction(),
                new MoveButtonUpAction(),
                new MoveButtonDownAction(),
                new DefaultButtonsAction(),
                new ResetButtonsAction()
        }, null);
    }

    @Override
    public JPanel createPanel() {
        return null;
    }

    @Override
    public void updateSelection(ConfigurationNode node,
                                JTree tree, DefaultTreeModel model) {
        // The base class processes the selection before the buttons manager is looked up.
        super.updateSelection(node, tree, model);
        String marker = SettingsPanel.getMarker();
        ButtonsMgr mgr = null;
        // A RendererRegistry supplies its own manager, and a node that is itself a ButtonsMgr is
        // used directly. For any other node mgr stays null and the method returns early.
        boolean registry = node instanceof RendererRegistry;
        if (marker != null)
        {
            if (registry) {
                mgr = ((RendererRegistry) node).getButtonsMgr();
            } else if (node instanceof ButtonsMgr) {
                mgr = (ButtonsMgr) node;
            }
        }
        else if (registry) {
            mgr = (ButtonsMgr) node;
        }
        if (marker != null) {
            if (mgr == null) {
                return;
            }
        }
        // The footer is revalidated so the manager's panel reflects the newly selected node.
        ButtonConfigPanel buttonConfigPanel =
                (ButtonConfigPanel) mgr.getOrCreatePanel();
        buttonConfigPanel.revalidateFooter();
    }

    public static String getMarker() {
        return SettingsPanel.marker;
    }

    public static void setMarker(String marker) {
        SettingsPanel.marker = marker;
    }
}
