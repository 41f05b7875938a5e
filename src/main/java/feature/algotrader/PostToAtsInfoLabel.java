package feature.algotrader;

import trader.common.Icons;

import jutils.StringUtils;

import veldaren.LinkLabel;

/**
 * The info icon next to the post-to-ATS row; a click shows its tooltip as a message.
 */
class PostToAtsInfoLabel extends LinkLabel {

    private final AlgoOrderPanel panel;

    PostToAtsInfoLabel(AlgoOrderPanel panel, Icons icon, String text) {
        super(text, icon.get());
        this.panel = panel;
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                showInfo();
            }
        });
    }

    private void showInfo() {
        String info = getToolTipText();
        if (!StringUtils.isEmpty(info)) {
            StringUtils.showMessage(panel, info);
        }
    }
}
