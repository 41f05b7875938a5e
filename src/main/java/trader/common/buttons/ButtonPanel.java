package trader.common.buttons;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * A section of configured action buttons that can be shown and hidden. Subclasses keep the shown
 * state where their window keeps its settings and are told each time the buttons are made again.
 */
public class ButtonPanel extends ButtonsPanel {

    /** Set once construction is done; rebuilds before that tell no subclass. */
    private final boolean constructed;

    public ButtonPanel(TraderConfig config, ButtonsMgr buttons) {
        super(config, buttons);
        constructed = true;
    }

    /** The buttons shown, in order. */
    protected List<JButton> getButtonList() {
        List<JButton> list = new ArrayList<>();
        for (Component c : buttonsFor(null)) {
            if (c instanceof JButton) {
                list.add((JButton) c);
            }
        }
        return list;
    }

    /** Whether the section is shown. */
    protected boolean isPanelVisible() {
        return getPanel().isVisible();
    }

    /** Shows or hides the section. */
    protected void setPanelVisible(boolean visible) {
        getPanel().setVisible(visible);
    }

    @Override
    protected void rebuild() {
        super.rebuild();
        if (constructed) {
            onButtonsChanged();
        }
    }

    /** Called after the buttons were made again from the settings. */
    protected void onButtonsChanged() {
        getPanel().revalidate();
        getPanel().repaint();
    }
}
