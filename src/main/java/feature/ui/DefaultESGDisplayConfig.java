package feature.ui;

import javax.swing.JComponent;

/**
 * The tooltip {@link ESGDisplayConfig#create} builds: the shared default content (text with a
 * check box) for an anchor and its targets. Empty tip text does not open an empty tooltip.
 */
class DefaultESGDisplayConfig extends ESGDisplayConfig {

    DefaultESGDisplayConfig(JComponent anchor, TooltipPolicy policy, boolean keepOpen, JComponent... targets) {
        super(anchor, policy, keepOpen, targets);
    }

    @Override
    public void setTipText(String text) {
        super.setTipText(text);
        // A tooltip without text has nothing to show.
        setVisible(text != null && !text.trim().isEmpty());
    }
}
