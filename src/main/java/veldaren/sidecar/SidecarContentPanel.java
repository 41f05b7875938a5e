/*
 * Base panel for sidecar content, built on BufferedTransparentPanel so it can paint through an
 * offscreen image in transparent windows. Subclasses override hooks such as the header, footer,
 * toolbar and content getters, the colours, isBoldTitle, and register and unregister, which
 * onShown and onHidden call. The title label is created on first use from the stored title, font
 * type and icon, then reused by setTitle. The add methods append rows such as link buttons,
 * headings, spacers and separators in the panel's font type, and setContent replaces all rows with
 * a single component.
 */
package veldaren.sidecar;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import jutils.ColorPalette;

import scanner.sidecar.vehicle.HighlightLabel;
import scanner.sidecar.vehicle.SidecarComponents;

import trader.common.ComponentUtils;

import trader.extendedentry.attached.FontRegistry;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

public class SidecarContentPanel extends BufferedTransparentPanel
{

    /**
     * Fraction passed for three sides of a title label's border in createBorder; the fourth side
     * gets 0.
     */
    private static final float WIDTH_0_5 = 0.5f;
    /**
     * Read only when the title label is first created; setTitle later changes the label's text,
     * not this field.
     */
    private final String title;
    private final FontType fontType;
    /**
     * Put on every label createLabel makes, including those from createLabelFromType; null means
     * no icon.
     */
    private final Icon icon;
    /**
     * Created by the first getTitleLabel call and reused afterwards.
     */
    private Component titleComponent;

    /**
     * The defaults report no header, footer or toolbar, and getContentComponent returns the panel
     * itself.
     */
    public Component getHeaderComponent()
    {
        return null;
    }

    public Component getFooterComponent()
    {
        return null;
    }

    public Component getToolbarComponent()
    {
        return null;
    }

    public Component getContentComponent()
    {
        return this;
    }

    public Component getTitleComponentView()
    {
        return this.getTitleLabel();
    }

    /**
     * Read by the constructor to set the background. A subclass override runs from this class's
     * constructor before the subclass's own fields are set.
     */
    public Color getBackgroundColor()
    {
        return UIManager.getColor("ModernSidecar.background");
    }

    public Color getForegroundColor()
    {
        return Color.WHITE;
    }

    public Color getTitleForeground()
    {
        return UIManager.getColor("Sidecar.titleForeground");
    }

    protected boolean isBoldTitle()
    {
        return false;
    }

    /**
     * Creates the title label if needed and then changes its text. The cast holds because
     * createLabel returns a JLabel, unless a subclass's createTitleLabel returns something else.
     */
    public void setTitle(String newTitle)
    {
        ((JLabel) this.getTitleLabel()).setText(newTitle);
    }

    /** Called when the panel is shown: a panel that listens to its models registers here. */
    public void onShown()
    {
        register();
    }

    /** Called when the panel is hidden: the listeners of register are removed. */
    public void onHidden()
    {
        unregister();
    }

    /** Starts listening to the models the panel shows; none by default. */
    public void register()
    {
    }

    /** Stops listening to the models the panel shows. */
    public void unregister()
    {
    }

    /** The window that shows the panel; null while it is not in one. */
    public java.awt.Window getWindow()
    {
        return javax.swing.SwingUtilities.getWindowAncestor(this);
    }

    public FontType fontType()
    {
        return getFontType();
    }

    public FontType getFontType()
    {
        return this.fontType;
    }

    protected static ClientContext getDefaults()
    {
        return ClientContext.getInstance();
    }

    /** The session the panel shows data of. */
    protected ClientContext getContext()
    {
        // Returns the shared ClientContext instance unless a subclass overrides it.
        return getDefaults();
    }

    /** Makes the component the panel's whole content, in place of what it showed before. */
    public void setContent(JComponent content)
    {
        // removeAll and the new BorderLayout drop every earlier row. revalidate and repaint are
        // needed because the hierarchy changes after the panel may already be shown.
        this.removeAll();
        this.setLayout(new java.awt.BorderLayout());
        this.add(content, java.awt.BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
    }

    public SidecarContentPanel(String newTitle)
    {
        // Defaults to the MOSAIC_SCANNER font type and no icon.
        this(newTitle, FontType.MOSAIC_SCANNER, (Icon) null);
    }

    public SidecarContentPanel(String newTitle, FontType fontType)
    {
        this(newTitle, fontType, (Icon) null);
    }

    public SidecarContentPanel(String newTitle, FontType fontType, Icon icon)
    {
        this.title = newTitle;
        this.fontType = fontType;
        this.icon = icon;
        this.setBackground(this.getBackgroundColor());
    }

    protected Component getTitleLabel()
    {
        // Creating the label lazily means a subclass's createTitleLabel override is used on first
        // access, after construction has finished.
        if (SidecarDialog.getGuard() != null && this.titleComponent == null)
        {
            this.titleComponent = this.createTitleLabel(this.title);
        }

        return this.titleComponent;
    }

    public Component createTitleLabel(String text)
    {
        // Uses inset 3, the same value createLabelFromType passes.
        return this.createLabel(text, FontRegistry.fontFor(this.getFontType()), 3);
    }

    public Component createLabel(String text, Font font, int inset)
    {
        JLabel label = new JLabel(text);
        if (this.icon != null)
        {
            label.setIcon(this.icon);
        }

        boolean v2Active = ModernLookAndFeel.computeV2Active();
        // With the guard set, the V2 look, an inset of zero or less, or a bold title each give the
        // unscaled font with a border. Otherwise the font is scaled and made bold with no border.
        // For example, inset 3 on the classic look with isBoldTitle false gives scaleFont(font, 3)
        // in bold and no border.
        if (SidecarDialog.getGuard() != null)
        {
            if (v2Active || inset <= 0 || this.isBoldTitle())
            {
                label.setBorder(ComponentUtils.createBorder(font, WIDTH_0_5, WIDTH_0_5, WIDTH_0_5, 0.0f));
            }
            else
            {
                // Otherwise the font is scaled by the inset and made bold, without a border
                font = ComponentUtils.scaleFont(font, inset).deriveFont(Font.BOLD);
            }
        }
        else if (v2Active)
        {
            label.setBorder(ComponentUtils.createBorder(font, WIDTH_0_5, WIDTH_0_5, WIDTH_0_5, 0.0f));
        }
        else
        {
            font = ComponentUtils.scaleFont(font, inset).deriveFont(Font.BOLD);
            label.setBorder(ComponentUtils.createBorder(font, WIDTH_0_5, WIDTH_0_5, WIDTH_0_5, 0.0f));
        }

        label.setFont(font);
        label.putClientProperty("noDistinctFg", Boolean.TRUE);
        // Every label uses getTitleForeground, so a subclass override recolours all labels made
        // here.
        label.setForeground(this.getTitleForeground());
        return label;
    }

    protected Component createLabelFromType(String text, FontType fontType)
    {
        return this.createLabel(text, FontRegistry.fontFor(fontType), 3);
    }

    protected void addComponent(JComponent component)
    {
        this.add(component);
    }

    public void addDivider()
    {
        this.add(SidecarComponents.createSpacer());
    }

    public void addSpacer(int height)
    {
        this.add(SidecarComponents.createHeader(height));
    }

    /** Adds a one-pixel line between rows, indented from the left by inset pixels. */
    public void addSeparator(int inset)
    {
        JComponent separator = SidecarComponents.createSeparator(1);
        separator.setBorder(new EmptyBorder(0, inset, 0, 0));
        this.add(separator);
    }

    /** Adds a clickable row in the given font that runs the listener; the row is returned so its highlight can be set. */
    public HighlightLabel addItem(String title, ActionListener listener, Font font)
    {
        return this.addButtonWithFont(title, listener, font);
    }

    public void addSimpleButton(String title)
    {
        this.addButton(title, (ActionListener) null);
    }

    public HighlightLabel addButton(String title, ActionListener listener)
    {
        HighlightLabel button = this.createButton(title, listener);
        this.add(button);
        return button;
    }

    public HighlightLabel addButtonWithFont(String title, ActionListener listener, Font font)
    {
        HighlightLabel button = this.createButton(title, listener);
        button.setFont(font);
        this.add(button);
        return button;
    }

    /**
     * Buttons use the font type's font scaled by 2; addButtonWithFont then replaces that font with
     * the one it is given.
     */
    protected HighlightLabel createButton(String title, ActionListener listener)
    {
        return SidecarComponents.createLinkButton(ComponentUtils.scaleFont(this.getFontType()
                .font(), 2), title, listener);
    }

    /**
     * The link's listener gets both this panel and the target dialog.
     */
    protected JComponent createLinkWith(SidecarDialog frame, String title)
    {
        return SidecarComponents.createClickableLabel(title, ComponentUtils.linkFont(this.getFontType()
                .font().deriveFont(Font.BOLD)), new PanelLinkListener(this, frame));
    }

    public void addHeading(String title)
    {
        JLabel label = new JLabel(title);
        label.setFont(this.getFontType().font().deriveFont(Font.BOLD));
        label.setForeground(ColorPalette.HEADING_FOREGROUND);
        // A 2 pixel bottom border spaces the heading from the next row.
        label.setBorder(new EmptyBorder(0, 0, 2, 0));
        this.add(label);
    }

    /** Same as setTitle. */
    public void a(String newTitle)
    {
        setTitle(newTitle);
    }
}
