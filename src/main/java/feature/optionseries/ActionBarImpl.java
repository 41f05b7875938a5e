/*
 * Builds a transparent, right-aligned bar; pressing its button fires the tag's id as the action
 * command, and a font change reapplies the panel's current font.
 */
package feature.optionseries;

import java.awt.FlowLayout;

import javax.swing.JButton;

import feature.activitymonitor.ui.ActionBar;
import feature.font.FontType;

import trader.common.tag.Tag;

/** The action bar of the option series panel: one button, named by its tag, in the panel's font. */
class ActionBarImpl extends ActionBar {

    /**
     * Kept so that onFontChanged reads the panel's current font type, not the one given at
     * construction.
     */
    private final OptionSeriesTabablePanel panel;
    private final JButton button;

    ActionBarImpl(OptionSeriesTabablePanel panel, Tag tag, FontType fontType) {
        super();
        this.panel = panel;
        setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 2));
        setOpaque(false);
        button = new JButton(tag.getText());
        button.setActionCommand(tag.getId());
        button.setFont(fontType.font());
        button.addActionListener(e -> fireAction(e.getActionCommand()));
        add(button);
    }

    @Override
    public void onFontChanged() {
        button.setFont(panel.getFontType().font());
        // A new font can change the button's size, so the layout is recomputed before repainting.
        revalidate();
        repaint();
    }
}
