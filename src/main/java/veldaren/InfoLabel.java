package veldaren;

import trader.common.Icons;

/**
 * An "i" marker whose tooltip gives background information on the field next to it.
 */
public class InfoLabel extends TipComponent {

    protected InfoLabel(String info) {
        super(info);
    }

    public static InfoLabel of(String info) {
        return new InfoLabel(info);
    }

    /** A marker with the icon that calls back when clicked, e.g. to show more help. */
    public static InfoLabel withAction(String info, Icons icon, ClickCallback action) {
        InfoLabel label = new InfoLabel(info);
        if (icon != null && icon.getIcon() != null) {
            label.setIcon(icon.getIcon());
        }
        if (action != null) {
            label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
            label.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    action.clicked(e);
                }
            });
        }
        return label;
    }
}
