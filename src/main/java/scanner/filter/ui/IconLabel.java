/*
 * Shows a blank icon with the size of the icon held by a ContextKey, reserving that space in the
 * label. On font type changes it rescales the source icon's height by the font's scale factor and
 * resizes the blank icon to match.
 */
package scanner.filter.ui;

import feature.font.FontType;
import feature.font.FontTypeListener;

import javax.swing.Icon;
import javax.swing.JLabel;

import veldaren.icons.BlankIcon;
import veldaren.plaf.PanelDecorator;

import trader.common.ContextKey;

public class IconLabel extends JLabel implements FontTypeListener {
    private final ContextKey iconSource;

    public IconLabel(ContextKey iconSource) {
        super();
        this.iconSource = iconSource;
        Icon ico = this.iconSource.getIcon();
        if (ico != null)
            setIcon(new BlankIcon(ico.getIconWidth(), ico.getIconHeight()));
    }

    @Override
    public void fontTypeChanged(FontType f) {
        // Font changes use optical value 0.
        updateIconScale(f, 0);
    }

    /**
     * Sizes the blank icon to the source icon scaled for the given font type.
     *
     * @param f
     * @param optical
     */
    public void updateIconScale(FontType f, int optical) {
        String[] marks = IFilterUI.FilterView.marks();
        float sc = (float) f.calculateScaleFactor(optical).getRatio();
        Icon ic = scaleIconHeight(iconSource.getIcon(), sc);
        // The scaling runs for any marks value, but the resized blank icon is installed only when
        // marks is null and a scaled icon came back.
        if (marks == null)
            if (ic != null) {
                setIcon(new BlankIcon(ic.getIconWidth(), ic.getIconHeight()));
            }
    }

    private static Icon scaleIconHeight(Icon icon, float scale) {
        String[] marks = IFilterUI.FilterView.marks();
        // The height is rounded after scaling: a 16-pixel icon with ratio 1.25 is scaled to height
        // 20.
        return (marks == null && icon == null)
                ? null
                : PanelDecorator.scaleToHeight(icon, Math.round(icon.getIconHeight() * scale));
    }
}
