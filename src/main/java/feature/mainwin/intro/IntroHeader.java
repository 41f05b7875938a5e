package feature.mainwin.intro;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jclient.page.PercentLookup;

import ji18n.Language;

import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;
import veldaren.sidecar.SidecarContentPanel;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

/**
 * The content panel of the {@link IntroSidecar}, which holds the
 * {@link IntroContent}.
 */
public class IntroHeader extends SidecarContentPanel {
    private final IntroContent introContent;
    private final IntroSidecar sidecar;
    private JComponent body;

    @Override
    public FontType getFontType() {
        return super.getFontType();
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getMaximumSize() {
        // Maximum and minimum are both pinned to the preferred size, so layouts can neither
        // stretch nor shrink this panel.
        return getPreferredSize();
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /** {@inheritDoc} */
    @Override
    public Color getTitleForeground() {
        return Color.WHITE;
    }

    /** {@inheritDoc} */
    @Override
    public Color getBackgroundColor() {
        return IntroSidecar.MEDIUM_GRAY;
    }

    /**
     * Constructs an new {@link IntroHeader} instance.
     *
     * @param sidecar the toplevel sidecar that will hold this panel as its
     * content
     */
    public IntroHeader(IntroSidecar sidecar) {
        super(Language.get("NEW_FEATURE"), sidecar.getFontType());
        this.sidecar = sidecar;

        // The try button is wired to onTick. layout must run before setFont, because setFont
        // pushes the font through introContent.applyFont.
        introContent = new IntroContent(this, this::onTick);
        introContent.layout();
        // This runs while the sidecar's field initializer is still executing. With the flag set,
        // getScaledFont computes the font here because it is still null.
        setFont(this.sidecar.getScaledFont());
    }

    /**
     * Overrides the default font set.
     *
     * @param font the font to use in this sidecar
     */
    @Override
    public void setFont(Font font) {
        boolean enabled = IntroContent.isEnabled();
        super.setFont(font);
        // body is the title label captured by getTitleLabel. It may still be null, in which case
        // only this panel's border is updated.
        JComponent target = body;

        if (!enabled) {
            // introContent is still null if setFont is called before the constructor has assigned
            // it.
            if (introContent != null) {
                introContent.applyFont(font);
            }
        }

        if (target != null && font != null) {
            // The title is bold and 1 pt smaller, so a 14 pt font gives 13 pt.
            target.setFont(font.deriveFont(Font.BOLD, font.getSize() - 1));
            int inset = ModernIconSupport.scaleInset(font, ModernSpacingSystem.InsetSize.S);
            body
                .setBorder(BorderFactory.createEmptyBorder(inset, inset, 0, 0));
        }

        // A null font leaves the current border in place.
        if (font != null) {
            setBorder(ModernSpacingSystem.InsetType.INSET
                .getInset(font, ModernSpacingSystem.InsetSize.S));
        }
    }

    /** {@inheritDoc} */
    @Override
    protected Component getTitleLabel() {
        // The superclass title label is stored so setFont can restyle it and reset its inset
        // later.
        body = (JComponent)super.getTitleLabel();
        return body;
    }

    /** {@inheritDoc} */
    @Override
    public JLabel createLabel(String text, Font font, int align) {
        JLabel label = new JLabel(text);
        int inset = ModernIconSupport.scaleInset(font, ModernSpacingSystem.InsetSize.S);
        label.setBorder(BorderFactory.createEmptyBorder(inset, inset, 0, 0));
        label.putClientProperty("noDistinctFg", Boolean.TRUE);
        label.setForeground(getTitleForeground());
        label.setFont(font.deriveFont(Font.BOLD, font.getSize() - 1));
        return label;
    }

    /**
     * Handles the try button: runs the page action and shows the selection
     * warning shortly afterwards.
     *
     * @param event the event of the try button
     */
    private void onTick(ActionEvent event) {
        PercentLookup.OPEN_ACTION.actionPerformed(event);
        // The warning is scheduled 500 ms after the page action starts, instead of being shown
        // within the same click.
        DelayedTask.schedule(500, this::showWarning);
    }

    /**
     * Shows the selection warning message, provided the sidecar should still
     * be shown.
     */
    private void showWarning() {
        boolean enabled = IntroContent.isEnabled();
        // With the flag set, nothing is shown if the sidecar should no longer be shown by the time
        // the delayed task runs.
        if (!enabled && !sidecar.shouldShow()) {
            return;
        }

        String message = Language.get("AOT_selection_warning");
        boolean flag = StringUtils.isFlagSet();

        if (!enabled) {
            // With the flag set, the last argument is the negation of StringUtils.isFlagSet().
            flag = !flag;
        }
        StringUtils.showMessage(this, message,
            JOptionPane.INFORMATION_MESSAGE, flag);
    }
}
