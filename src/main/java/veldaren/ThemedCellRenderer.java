/*
 * Colours default list cells from theme colour keys and the theme palette's selection colour. The
 * font-scale flag decides whether backgrounds are changed at all; the foreground is replaced in
 * every case.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.ThemeManager;

public class ThemedCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus ) {

        int layoutFlag = ModernDialog.getFontScale();

        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // With the flag at zero, a selected cell gets the selection background with the theme
        // background as its text colour.
        if (layoutFlag == 0 && isSelected) {
            component.setBackground( getSelectionColor() );
            component.setForeground( getBackgroundColor() );
        } else {
            // An unselected cell at zero flag gets the theme foreground as its background, giving
            // inverted colours; with a non-zero flag the background stays as the superclass set
            // it.
            if (layoutFlag == 0) {
                component.setBackground( getForegroundColor() );
            }
            component.setForeground( getBackgroundColor() );
        }

        return component;
    }

    /**
     * Looks the colour up by key on every call rather than caching it.
     */
    protected Color getBackgroundColor() {
        return ColorTransforms.getColor("MosaicUIColors.background");
    }

    protected Color getForegroundColor() {
        return ColorTransforms.getColor("MosaicUIColors.foreground");
    }

    protected Color getSelectionColor() {
        return ThemeManager.getPalette().getSelectionBackground();
    }
}
