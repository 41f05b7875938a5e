/*
 * A transparent row panel that holds one main component and a ToggleButton indicator, which starts
 * hidden, inside an inner SidecarLayout panel. setContent can add an HTML link pane after them.
 * setAction either shows the indicator and adds a listener, or, with null, hides it and removes
 * its listeners. paint fills the background through StatusReporter.paintBackground with the custom
 * colour, the theme's dark background or the panel background, and then does the normal painting
 * on top.
 */
package veldaren.sidecar;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;

import veldaren.plaf.ThemeManager;

import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.sidecar.SidecarPanelLayout;
import scanner.sidecar.vehicle.ToggleButton;

import trader.common.tag.Tags;

import trader.configuration.gui.StatusReporter;

class SidecarContentPanel2 extends JPanel
{
    /**
     * Fixed at construction; getLabel and getSubscriptionPanel return it only when it has the
     * matching type.
     */
    private final JComponent mainComponent;
    private final ToggleButton indicator;
    /**
     * The pane added by the last non-empty setContent; each call removes it from the panel first.
     */
    private JTextPane htmlPane;
    private boolean dark;
    /**
     * When non-null and the guard is set, this colour is used in place of the dark or panel
     * background.
     */
    private Color customColor;
    private FontType fontType;
    final CollapsibleSection section;

    public void setDark(boolean dark)
    {
        this.dark = dark;
    }

    public void setCustomColor(Color color)
    {
        this.customColor = color;
    }

    public SidecarContentPanel2(CollapsibleSection x, FontType fontType, JComponent widget, boolean dark)
    {
        super();
        this.section = x;
        this.dark = false;

        this.fontType = fontType;
        this.dark = dark;
        this.indicator = SidecarFont.applyFont(this.fontType, new ToggleButton());
        this.mainComponent = widget;

        this.setLayout(new SidecarPanelLayout());
        this.setOpaque(false);

        this.indicator.setVisible(false);

        // The inner panel is non-opaque too, so the background painted by the outer panel shows
        // through.
        JPanel panel = new JPanel();
        panel.setLayout(new SidecarLayout(null));
        panel.setOpaque(false);
        panel.add(this.mainComponent);

        panel.add(this.indicator);
        this.add(panel);
        this.setForeground(Color.white);
    }

    public void setAction(ActionListener listener)
    {
        // null hides the indicator and removes every listener it has. A non-null listener shows it
        // and is added next to any existing ones, so calling setAction twice with the same
        // listener makes it run twice per click.
        if(SidecarDialog.getGuard() != null)
        {
            if (listener == null)
            {
                this.indicator.setVisible(false);
                ActionListener[] actionListeners = this.indicator.getActionListeners();

                for (ActionListener li : actionListeners)
                {
                    this.indicator.removeActionListener(li);

                    if (SidecarDialog.getGuard() == null)
                    {
                        return;
                    }
                }

                if (SidecarDialog.getGuard() != null)
                {
                    return;
                }
            }

            this.indicator.setVisible(true);
        }

        this.indicator.addActionListener(listener);
    }

    public void setContent(Set<String> entries)
    {
        // The previous pane is removed first, so the panel holds at most one; an empty set leaves
        // it with none.
        if (SidecarDialog.getGuard() != null)
        {
            if (this.htmlPane != null)
            {
                this.remove(this.htmlPane);
            }
        }
        else if (this.htmlPane != null)
        {
            this.remove(this.htmlPane);
        }

        if (!StringUtils.isEmpty(entries))
        {
            // The link text comes from Tags.SUBSCRIPTION_LINK, and the listener gets this panel
            // and the entries.
            JTextPane htmlLabel = HtmlPaneFactory.getInstance().createPane(
                Tags.SUBSCRIPTION_LINK.text(), this.fontType.font(),
                new SsoActionListener(this,entries));

            htmlLabel.setFont(this.fontType.font());

            htmlLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));

            htmlLabel.setOpaque(false);

            // The link colour is added as an extra stylesheet on top of the document's own styles,
            // so the pane's default HTML styling stays in place.
            StyleSheet styleSheet = new StyleSheet();
            styleSheet.addRule(HtmlColors.linkRule(UIManager.getColor("NewsHTMLContentPanelHtmlLink.foreground")));
            ((HTMLDocument) htmlLabel.getDocument()).getStyleSheet().addStyleSheet(styleSheet);
            this.htmlPane = htmlLabel;

            this.add(this.htmlPane);
        }
    }

    @Override
    public void paint(Graphics g)
    {
        Color fill = Color.BLACK;

        if (SidecarDialog.getGuard() != null)
        {
            if (this.customColor != null)
            {
                fill = this.customColor;
            }
            else
            {
                // With no custom colour, dark chooses the theme's dark background and otherwise
                // the panel background.
                fill = this.dark ? ThemeManager.getInstance().getDarkBackground() : ColorPalette.PANEL_BACKGROUND;
            }
        }
        else
        {
            fill = this.dark ? ThemeManager.getInstance().getDarkBackground() : ColorPalette.PANEL_BACKGROUND;
        }

        // The background is drawn before super.paint so that the children paint over it.
        StatusReporter.paintBackground(g, this, Color.BLACK, fill);
        super.paint(g);
    }

    public SidecarEntryLabel getLabel()
    {
        // Returns null when the main component is not an entry label, instead of failing the cast.
        if ((SidecarDialog.getGuard() != null) && !(this.mainComponent instanceof SidecarEntryLabel))
        {
            return null;
        }

        return (SidecarEntryLabel) this.mainComponent;
    }

    public SidecarSubscriptionPanel getSubscriptionPanel()
    {
        if ((SidecarDialog.getGuard() != null) && !(this.mainComponent instanceof SidecarSubscriptionPanel))
        {
            return null;
        }

        return (SidecarSubscriptionPanel) this.mainComponent;
    }

    /**
     * Sets the dark state of the given panel from outside the class.
     */
    static boolean updateDark(SidecarContentPanel2 panel, boolean dark)
    {
        panel.dark = dark;
        return dark;
    }
}
