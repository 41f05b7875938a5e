package com.ib.support.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * A label that acts as a hyperlink: drawn in the link color (the hover color while the mouse is
 * over it), optionally underlined, with a hand cursor. A left click, or Enter/Space while it has
 * the focus, fires an {@link ActionEvent} to the registered listeners.
 */
public class LinkLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private final EventListenerList actionListeners = new EventListenerList();
    private Color linkColor;
    private Color hoverColor;
    private boolean underline = true;
    private boolean hovered;

    public LinkLabel(String text) {
        super(text);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFocusable(true);
        linkColor = getForeground();
        hoverColor = linkColor;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                hovered = true;
                updateLook();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hovered = false;
                updateLook();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
                    fireAction(e.getModifiers());
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (isEnabled() && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE)) {
                    fireAction(e.getModifiers());
                }
            }
        });
        updateLook();
    }

    public Color getLinkColor() {
        return linkColor;
    }

    /** Color of the link text; null keeps the current foreground. */
    public void setLinkColor(Color color) {
        linkColor = color != null ? color : getForeground();
        updateLook();
    }

    public Color getHoverColor() {
        return hoverColor;
    }

    /** Color of the link text while the mouse is over it; null means the link color. */
    public void setHoverColor(Color color) {
        hoverColor = color;
        updateLook();
    }

    public boolean isUnderline() {
        return underline;
    }

    /** Whether the text is underlined; when off, it is underlined only while hovered. */
    public void setUnderline(boolean underline) {
        this.underline = underline;
        updateLook();
    }

    public void addActionListener(ActionListener l) {
        actionListeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners.remove(ActionListener.class, l);
    }

    /** Fires a click to the listeners, as a mouse click would. */
    public void doClick() {
        fireAction(0);
    }

    private void fireAction(int modifiers) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText(),
                System.currentTimeMillis(), modifiers);
        for (ActionListener l : actionListeners.getListeners(ActionListener.class)) {
            l.actionPerformed(event);
        }
    }

    private void updateLook() {
        Color c = hovered && hoverColor != null ? hoverColor : linkColor;
        if (c != null) {
            super.setForeground(c);
        }
        Font f = getFont();
        if (f != null) {
            Map<TextAttribute, Object> attrs = new HashMap<>();
            attrs.put(TextAttribute.UNDERLINE, underline || hovered ? TextAttribute.UNDERLINE_ON : -1);
            super.setFont(f.deriveFont(attrs));
        }
    }
}
