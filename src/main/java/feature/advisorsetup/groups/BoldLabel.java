package feature.advisorsetup.groups;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Label of a row of the accounts view that lines up with a component of another row: it is as
 * wide as that component.
 */
class BoldLabel extends JLabel {

    final JComponent component;

    BoldLabel(String text, JComponent component) {
        super(text);
        this.component = component;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(Math.max(size.width, component.getPreferredSize().width), size.height);
    }
}
