package com.ib.jolt.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * Dialog content made of a body with an icon on its left (an information or warning sign), as
 * overlay popups show their messages. Without an icon only the body shows.
 */
public class IconEnabledContent extends BasicDialogContent<IconEnabledContent> {

    private static final long serialVersionUID = 1L;

    private final JLabel iconLabel = new JLabel();

    public IconEnabledContent( FontTypeIf fontType, Icon icon, Component body) {
        super( fontType);
        setLayout( new BorderLayout( 12, 0));
        iconLabel.setVerticalAlignment( SwingConstants.TOP);
        iconLabel.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 0));
        setIcon( icon);
        add( iconLabel, BorderLayout.WEST);
        if ( body != null) {
            add( body, BorderLayout.CENTER);
        }
    }

    /** Shows the icon beside the body; null hides the icon. */
    public void setIcon( Icon icon) {
        iconLabel.setIcon( icon);
        iconLabel.setVisible( icon != null);
    }

    public Icon getIcon() {
        return iconLabel.getIcon();
    }
}
