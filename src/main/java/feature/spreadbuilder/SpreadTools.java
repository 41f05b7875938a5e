package feature.spreadbuilder;

import java.awt.event.ItemEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import trader.common.tag.Tags;

/**
 * The tools of a spread builder shown in its window's toolbar: a button that removes the legs
 * built so far and a box that links the builder to the contracts its window group selects.
 */
public class SpreadTools {

    private final SpreadBuilderFacade builder;
    private JComponent toolbar;

    public SpreadTools(SpreadBuilderFacade builder) {
        this.builder = builder;
    }

    /** The toolbar strip of the tools, made on first use. */
    public JComponent getToolbarComponent() {
        if (toolbar == null) {
            toolbar = createToolbar();
        }
        return toolbar;
    }

    private JComponent createToolbar() {
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JButton clear = new JButton(Tags.CLEAR.getValue());
        clear.setFocusable(false);
        clear.addActionListener(e -> builder.clear());
        panel.add(clear);
        panel.add(Box.createHorizontalStrut(6));

        // Sets the builder's auto-sync switch.
        JCheckBox sync = new JCheckBox(Tags.LINK.getValue(), builder.isAutoSync());
        sync.setOpaque(false);
        sync.setFocusable(false);
        sync.addItemListener(e -> builder.setAutoSync(e.getStateChange() == ItemEvent.SELECTED));
        panel.add(sync);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }
}
