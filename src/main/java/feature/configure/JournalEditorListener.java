package feature.configure;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import jclient.ClientContext;

/**
 * Footer of the settings dialog: a row of actions on the left, extra actions on the right, and
 * optional content above them. The actions follow the node selected in the settings tree.
 */
public class JournalEditorListener extends JPanel implements ViewModel {

    private final ButtonEnabledSource[] buttons;
    private final ButtonEnabledSource[] extraButtons;
    private final Map<ButtonEnabledSource, AbstractButton> components = new LinkedHashMap<>();

    public JournalEditorListener(ButtonEnabledSource[] buttons, ButtonEnabledSource[] extraButtons) {
        super(new BorderLayout());
        this.buttons = buttons == null ? new ButtonEnabledSource[0] : buttons;
        this.extraButtons = extraButtons == null ? new ButtonEnabledSource[0] : extraButtons;
        add(createRow(this.buttons, FlowLayout.LEFT), BorderLayout.WEST);
        add(createRow(this.extraButtons, FlowLayout.RIGHT), BorderLayout.EAST);
        JPanel content = createPanel();
        if (content != null) {
            add(content, BorderLayout.NORTH);
        }
    }

    protected static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    private JPanel createRow(ButtonEnabledSource[] actions, int alignment) {
        JPanel row = new JPanel(new FlowLayout(alignment));
        row.setOpaque(false);
        for (ButtonEnabledSource action : actions) {
            AbstractButton button = action instanceof SidePanelButton ? new JToggleButton(action) : new JButton(action);
            components.put(action, button);
            row.add(button);
        }
        return row;
    }

    public ButtonEnabledSource[] getButtons() {
        return buttons;
    }

    public ButtonEnabledSource[] getExtraButtons() {
        return extraButtons;
    }

    /** Content shown above the actions; subclasses without any return null. */
    public JPanel createPanel() {
        return new JPanel();
    }

    /** Lets every action follow the node now selected in the tree. */
    @Override
    public void updateSelection(ConfigurationNode node, JTree tree, DefaultTreeModel model) {
        for (Map.Entry<ButtonEnabledSource, AbstractButton> entry : components.entrySet()) {
            entry.getKey().updateFor(node);
            entry.getValue().setVisible(entry.getKey().isVisible());
        }
        revalidate();
        repaint();
    }
}
