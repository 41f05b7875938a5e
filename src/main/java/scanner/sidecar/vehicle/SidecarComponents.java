/*
 * Static builders for the small Swing pieces of the sidecar scanner panel, such as capped scroll
 * panes, link labels, toggle rows, headers, separators and the permission panel. Colours come from
 * ColorPalette or from UIManager keys under the Sidecar prefix. Every builder returns a new,
 * unattached component that the caller places in its own layout. None of them keeps state between
 * calls.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import veldaren.TitledPanels;
import veldaren.layout.RowLayout;

import jutils.ColorPalette;

import scanner.permission.ScannerAccessPermissions;

import trader.common.ColoredPanel;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Factory methods for sidecar scanner components.
 */
public class SidecarComponents {
    private static ClientContext getServices() {
        return ClientContext.instance();
    }

    /**
     * Throwing here stops any instance from being made, even through reflection; the class is used
     * only through its static methods.
     */
    private SidecarComponents() {
        super();
        throw new AssertionError();
    }

    /**
     * Wraps a component in a scroll pane whose preferred height is capped.
     * 
     * @param aComponent the component to wrap
     * @param maxHeight the maximum preferred height
     * @return the scroll pane
     */
    public static JScrollPane wrapScrollPane(JComponent aComponent, int maxHeight) {
        JScrollPane scrollPane = new JScrollPane();
        
        // Under the modern look and feel the pane is made transparent so the parent's background
        // shows through; otherwise it gets the palette's panel colour.
        if (!veldaren.plaf.mosaicv2.ModernLookAndFeel.isActive()) {
            scrollPane.setBackground(ColorPalette.PANEL_BACKGROUND);
        } else {
            scrollPane.setOpaque(false);
        }
        
        // With no horizontal scroll bar the content must fit the width, and only the vertical bar
        // can appear.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(aComponent);

        // The preferred size is read after the component is added, so it reflects the content. For
        // example, content 500 high with maxHeight 200 gives 200, and content 120 high stays 120.
        final Dimension preferredSize = scrollPane.getPreferredSize();
        preferredSize.height = Math.min(preferredSize.height, maxHeight);
        scrollPane.setPreferredSize(preferredSize);
        return scrollPane;
    }

    /**
     * The link is a label, not a button, so clicks reach the given action listener through a
     * ClickListener mouse listener.
     */
    public static HighlightLabel createLinkButton(Font font, String label, ActionListener listener) {
        HighlightLabel Button = new HighlightLabel(label);
        Button.setFont(font);
        Button.setForeground(Color.WHITE);
        Button.setBorder(new EmptyBorder(0, 3, 2, 0));
        Button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR           ));
        Button.addMouseListener(new ClickListener(listener));
        return Button;
    }

    public static Component createSpacer() {
        return Box.createVerticalStrut(10);
    }

    public static ColoredPanel createSeparator(int height) {
        ColoredPanel panel = new ColoredPanel(ColorPalette.LABEL_FOREGROUND, height);
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Builds a row holding a hidden toggle followed by a link label. The label's font is the given
     * font made smaller for panelHeight, and the template is attached to the label.
     */
    public static JPanel createToggleRow(String label, FontType font,
                                         int panelHeight, ActionListener buttonListener, ActionListener toggleListener, TemplateRef template) {

        RowLayout layout = new RowLayout();
        layout.setStretch(false);
        JPanel topPanel = new JPanel(layout);
        ToggleButton toggleButton = createToggle();
        // The toggle starts hidden; only the shared HoverListener below works with it afterwards.
        toggleButton.setVisible(false);
        toggleButton.addActionListener(toggleListener);
        topPanel.add(toggleButton);
        toggleButton.applyFont(font);

        HighlightLabel b = createLinkButton(font.smallerFont(panelHeight), label, buttonListener);
        b.setTemplate(template);
        topPanel.add(b);

        topPanel.setOpaque(false);

        // One listener is added to the panel and to both children because Swing gives mouse events
        // to the child under the pointer, not to its parent.
        HoverListener hl = new HoverListener(toggleButton);
        topPanel.addMouseListener(hl);
        toggleButton.addMouseListener(hl);
        b.addMouseListener(hl);

        return topPanel;
    }

    public static ToggleButton createToggle() {
        ToggleButton toggleButton = new ToggleButton();
        toggleButton.setOpaque(false);
        return toggleButton;
    }

    public static JLabel createLabel(Font aHeaderFont, String aLabel) {
        final JLabel headerLabel = new JLabel(aLabel);
        headerLabel.setFont(aHeaderFont);
        headerLabel.setForeground(ColorPalette.LABEL_FOREGROUND);
        headerLabel.setBorder(new EmptyBorder(0, 0, 2, 0));
        return headerLabel;
    }

    /**
     * Builds a link-coloured label with the link icon that runs the runnable when it is clicked
     * through a RunnableClickListener.
     */
    public static JComponent createClickableLabel(String label, Font font, Runnable runnable) {
        JLabel b = new JLabel(label);
        b.setIcon(Icons.LINK.getIcon());
        b.addMouseListener(new RunnableClickListener(runnable));
        b.setForeground(ColorPalette.LINK_FOREGROUND);
        b.setFont(font);
        b.setBorder(new EmptyBorder(2, 3, 6, 0));
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return b;
    }

    public static ColoredPanel createHeader(int aHeight) {
        ColoredPanel headerPanel = new ColoredPanel(getSidecarColor(".Header.foreground"), aHeight);
        headerPanel.setOpaque(false);
        headerPanel.setBorder(new EmptyBorder(1, 0, 0, 0));
        return headerPanel;
    }

    /**
     * The property is appended directly to "Sidecar", so it must start with a dot, as in
     * ".Header.foreground". A missing key gives red instead of null.
     */
    public static Color getSidecarColor(String property) {
        final Color ff = UIManager.getColor("Sidecar" + property);
        return ff == null ? Color.red : ff;
    }

    /**
     * Returns {@code null} when no feature is enabled.
     */
    public static JComponent createPermissionPanel(ScannerAccessPermissions permissions) {
        // Otherwise the active ids from the permissions are shown as a tree inside a titled panel
        // with the permission text and icon.
        if ( ! permissions.hasEnabledFeature()) {
            return null;
        }

        Set sids = permissions.getActiveSids();
        PermissionTree tree = new PermissionTree(sids);
        return TitledPanels.create(Tags.SCANNER_PERMISSIONS.getText(), Icons.PERMISSION, tree);
    }

}
