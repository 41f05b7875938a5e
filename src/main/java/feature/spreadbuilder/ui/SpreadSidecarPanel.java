package feature.spreadbuilder.ui;

import feature.spreadbuilder.SpreadBuilderFacade;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel of a strategy builder shown beside or below an option chain: it holds the builder's
 * component, which lays out the legs of the combo being built.
 */
public class SpreadSidecarPanel extends JPanel {

    private final SpreadBuilderFacade builder;
    private final SpreadBuilderComponent content;

    /** stacked: the panel sits below a table and is set off from it by a line on top. */
    public SpreadSidecarPanel(SpreadBuilderFacade builder, boolean stacked) {
        super(new BorderLayout());
        this.builder = builder;
        this.content = SpreadBuilderView.getSpreadComponentOf(builder.getView());
        if (stacked) {
            setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                    UIManager.getColor("Separator.foreground")));
        }
        add(content, BorderLayout.CENTER);
    }

    /** The builder whose combo the panel shows. */
    public SpreadBuilderFacade getBuilder() {
        return builder;
    }

    /** The component that shows the combo. */
    public JComponent getContent() {
        return content;
    }

    /** Same as getContent. */
    public JComponent getBuilderComponent() {
        return content;
    }

    /** Drops the combo's order and empties the panel. */
    public void destroy() {
        content.setOrder(null);
        removeAll();
        revalidate();
    }
}
