package feature.details.order.ui;

import java.awt.Color;

import javax.swing.JPanel;

/** A panel of the details form that lets the form's background show through. */
class TransparentPanelFactory extends JPanel {
    private static final long serialVersionUID = 1L;

    TransparentPanelFactory(DetailsUiFactory factory) {
        setOpaque(false);
        Color background = factory.getBackgroundColor();
        if (background != null)
            setBackground(background);
    }
}
