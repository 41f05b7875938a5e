/*
 * Builds a transparent column of font controls. The first row holds left and right font buttons,
 * each given a WindowAction and a FontSizeIcon bound to this panel. Below it comes an enabled
 * check box unless the host hides it, then an extra check box only when a host asks for one. The
 * initial check states come from the host when it has its own settings, otherwise from the
 * client-wide font settings. The static accessors give those helper classes the host, the controls
 * and fontSize.
 */
package feature.font.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import feature.font.FontRegistry;

import jclient.ClientContext;

import veldaren.plaf.ActionButton;
import veldaren.plaf.IconSide;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import scanner.sidecar.ColumnLayout;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Panel with two font buttons and optional enabled/extra checkboxes.
 */
public class FontOptionsPanel extends JPanel {

    private static final int SPACING = 3;
    /**
     * setFont scales linearly from this size to BASE_FONT_SIZE, so a 19.5-point font gives
     * round(19.5 / 13 * 12) = 18.
     */
    private static final float REFERENCE_FONT_SIZE = 13.0F;
    private static final int BASE_FONT_SIZE = 12;

    private final FontPanelHost host;
    private final JCheckBox enabledCheckBox;
    private final AbstractButton leftButton;
    private final AbstractButton rightButton;
    private JCheckBox extraCheckBox;
    /**
     * Starts at BASE_FONT_SIZE and is recomputed by each setFont call made after the buttons
     * exist.
     */
    private int fontSize;

    /**
     * Field initializers run before the constructor body, so both actions already exist when the
     * ActionButtons wrap them.
     */
    private WindowAction leftAction = new LeftButtonAction(this, Tags.FONT_LEFT_ACTION.getText());

    private WindowAction rightAction = new RightButtonAction(this, Tags.FONT_RIGHT_ACTION.getText());

    private static ClientContext getClient() {
        return ClientContext.current();
    }

    /**
     * Subtracts 3 from the integer point size before FontRegistry.scale, so a 13-point font yields
     * a font of size FontRegistry.scale(10).
     */
    private static Font deriveSmallerFont(Font f) {
        return f.deriveFont((float) FontRegistry.scale(f.getSize() - 3));
    }

    public FontOptionsPanel() {
        this(null);
    }

    /**
     * panelHost may be null, as the no-argument constructor passes; every later use of host sits
     * behind a null check or behind isHostChecked.
     */
    public FontOptionsPanel(FontPanelHost panelHost) {
        fontSize = BASE_FONT_SIZE;
        host = panelHost;
        setOpaque(false);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        JPanel root = new JPanel();
        root.setOpaque(false);
        root.setLayout(new ColumnLayout());
        JPanel arrows = new JPanel();
        // Under the mosaic v2 look a horizontal BoxLayout is used, where the glue before and after
        // the buttons absorbs spare width and keeps the pair centered; otherwise FlowLayout.
        arrows.setLayout(!ModernLookAndFeel.computeV2Active() ? new FlowLayout()
                : new BoxLayout(arrows, BoxLayout.X_AXIS));
        arrows.add(ComponentUtils.spacer());
        arrows.add(Box.createHorizontalGlue());
        rightButton = new ActionButton(rightAction, Tags.FONT_RIGHT_BUTTON.getText());
        rightButton.putClientProperty("DisableFontChange", true);
        // The left button keeps its text after its icon while the right one puts its text before
        // it, so both icons sit on the outer sides of the pair.
        rightButton.setHorizontalTextPosition(SwingConstants.LEFT);
        leftButton = new ActionButton(leftAction, Tags.FONT_LEFT_BUTTON.getText());
        leftButton.putClientProperty("DisableFontChange", true);
        rightButton.setIcon(new FontSizeIcon(this, IconSide.RIGHT));
        arrows.add(leftButton);
        arrows.add(ComponentUtils.spacer());
        leftButton.setIcon(new FontSizeIcon(this, IconSide.LEFT));
        arrows.add(rightButton);
        arrows.add(Box.createHorizontalGlue());
        arrows.add(ComponentUtils.spacer());
        arrows.setOpaque(false);
        root.add(ComponentUtils.spacer());
        root.add(arrows);
        root.add(ComponentUtils.spacer());
        enabledCheckBox = new EnabledCheckBox(this, Tags.FONT_ENABLED);
        enabledCheckBox.addActionListener(new EnabledCheckBoxListener(this));
        // The host's own settings win over the client-wide setting
        boolean checked = isHostChecked();
        // host.getSettings() is reached only when isHostChecked is true, which already proves host
        // is not null.
        checked = checked ? host.getSettings().isEnabled()
                : getClient().getSettings().getFontSettings().isFontEnabled();
        enabledCheckBox.setSelected(checked);
        enabledCheckBox.setOpaque(false);
        // When hidden, the enabled check box is still built and wired but never added, and it is
        // forced unselected whatever the settings said. The extra check box is then never created,
        // so extraCheckBox stays null.
        if (host != null && host.isEnabledOptionHidden()) {
            enabledCheckBox.setSelected(false);
        } else {
            root.add(ComponentUtils.box(0, new Component[]{
                    ComponentUtils.spacer(),
                    enabledCheckBox,
                    ComponentUtils.spacer()}));
            if (host != null && host.isExtraOptionShown()) {
                extraCheckBox = new ExtraCheckBox(this, Tags.FONT_EXTRA);
                extraCheckBox.setSelected(host.getSettings().isExtraEnabled());
                extraCheckBox.addActionListener(new ExtraCheckBoxListener(this));
                extraCheckBox.setOpaque(false);
                root.add(ComponentUtils.box(0, new Component[]{
                        ComponentUtils.spacer(),
                        extraCheckBox,
                        ComponentUtils.spacer()}));
            }
        }
        add(root);
    }

    private boolean isHostChecked() {
        return host != null && host.hasOwnSettings();
    }

    @Override
    public void setFont(Font f) {
        // The buttons are still null while the JPanel constructor sets the initial font
        if (rightButton != null) {
            // A 16-point font gives 16 / 13 * 12 = 14.77, rounded to 15; a 13-point font gives
            // exactly 12.
            fontSize = Math.round(f.getSize2D() / REFERENCE_FONT_SIZE * BASE_FONT_SIZE);
            enabledCheckBox.setFont(deriveSmallerFont(f));
            if (extraCheckBox != null) {
                extraCheckBox.setFont(deriveSmallerFont(f));
            }
            rightButton.setFont(f);
            leftButton.setFont(f);
            // Skipping super.setFont means that after construction the panel's own font never
            // changes; only its buttons and check boxes follow.
            return;
        }
        super.setFont(f);
    }

    // Accessors used by the panel's helper classes
    static boolean hostCheckedOf(FontOptionsPanel panel) {
        return panel.isHostChecked();
    }

    static FontPanelHost hostOf(FontOptionsPanel panel) {
        return panel.host;
    }

    static ClientContext clientContext() {
        return getClient();
    }

    static JCheckBox enabledCheckBoxOf(FontOptionsPanel panel) {
        return panel.enabledCheckBox;
    }

    static JCheckBox extraCheckBoxOf(FontOptionsPanel panel) {
        // Null unless the host asked for the extra option and did not hide the enabled one.
        return panel.extraCheckBox;
    }

    static int fontSizeOf(FontOptionsPanel panel) {
        return panel.fontSize;
    }
}
