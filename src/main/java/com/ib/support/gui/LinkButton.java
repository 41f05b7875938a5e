/*
 * Makes a JButton look like a text link: it has no border, fill or focus ring, shows a hand
 * cursor, and is drawn in the link color. A mouse listener switches to the hover color with an
 * underline when the mouse enters and back when it leaves. Clicks reach callers through the
 * button's normal action listeners.
 */
package com.ib.support.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A button drawn as a text link: no border, a hand cursor, and underlined in the hover color while
 * the mouse is over it.
 */
public class LinkButton extends JButton
{
    private final Color linkColor;
    private final Color hoverColor;

    public LinkButton(String text, Color linkColor, Color hoverColor, Color background)
    {
        super(text);
        this.linkColor = linkColor;
        this.hoverColor = hoverColor;
        setForeground(linkColor);
        setBackground(background);
        // Only a given background is shown; with null the button stays transparent.
        setOpaque(background != null);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        // Border painting is off, so this empty border only adds 1 pixel of padding above and
        // below and 2 pixels left and right.
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                setHovered(true);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                setHovered(false);
            }
        });
    }

    /** Runs the listener when the link is clicked. */
    public void onClick(ActionListener listener)
    {
        addActionListener(listener);
    }

    private void setHovered(boolean hovered)
    {
        // A disabled button keeps the link color and no underline even under the mouse.
        setForeground(hovered && isEnabled() ? hoverColor : linkColor);
        @SuppressWarnings("unchecked")
        Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) getFont().getAttributes();
        if (hovered && isEnabled())
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        else
            attributes.remove(TextAttribute.UNDERLINE);
        setFont(new Font(attributes));
    }
}
