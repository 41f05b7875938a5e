package feature.advisorsetup.groups;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * UI of the spacer beside the name row of the group and profile dialog: the spacer takes the
 * width the details column leaves next to the name selector, at the selector's height.
 */
class BannerPanelUi extends BasicPanelUI {

    final AbstractGroupProfileDialog owner;

    final JPanel host;

    final JPanel selector;

    BannerPanelUi(AbstractGroupProfileDialog owner, JPanel host, JPanel selector) {
        this.owner = owner;
        this.host = host;
        this.selector = selector;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension details = AbstractGroupProfileDialog.getDetailsPreferredSize(owner);
        Dimension selectorSize = selector.getPreferredSize();
        if (details == null) {
            return new Dimension(0, selectorSize.height);
        }
        return new Dimension(Math.max(0, details.width - selectorSize.width), selectorSize.height);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        return new Dimension(0, selector.getMinimumSize().height);
    }
}
