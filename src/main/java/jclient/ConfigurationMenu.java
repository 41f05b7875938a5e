/*
 * Builds a toolbar menu button whose drop-down holds one item that opens the configuration,
 * optionally followed by a font header and a font options panel. The constructor creates the
 * window action with an icon from selectIcon and makes the menu item from that action. It then
 * styles the button, fills the menu, and registers for MOSAIC font changes so onFontChanged can
 * rescale the item's icon. openConfiguration is the static entry point: it hands the event to a
 * desktop host's configure section when one exists, and otherwise prepares and opens the
 * configuration dialog.
 */
package jclient;

import feature.configure.plugins.custom.section.SectionFlags;
import feature.desktop.DesktopHost;
import feature.font.FontType;
import feature.font.ui.FontOptionsPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import ji18n.Language;

import veldaren.menu.HeaderMenuItem;
import veldaren.plaf.BladeButtonUI;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.AlternateLookAndFeel;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.MenuButton;
import trader.common.tag.Tags;

/**
 * Toolbar button with a menu that opens the configuration.
 */
public class ConfigurationMenu extends MenuButton implements FontChangeListener{

    private static ClientContext getContext() {
        return ClientContext.instance();
    }

    private final WindowAction action;
    /**
     * Created in the constructor from the action; onFontChanged later replaces its icon with a
     * scaled copy.
     */
    private JMenuItem menuItem;

    public ConfigurationMenu(JFrame frame, boolean containsDividers) {
        super(frame, false);
        action = createAction(frame);
        menuItem = action.createMenuItem(true);
        configure(containsDividers);
        // Registered last, after the menu item exists, so font callbacks find it already built.
        getContext().fontRegistry().register(FontType.MOSAIC, this);
    }

    private void configure(boolean containsDividers) {
        styleButton(this);
        boolean primary = ClientContext.primaryFlag();
        menu().add(menuItem);
        if (primary) {
            // The font header and options panel appear only in primary mode, when the caller asked
            // for dividers and the settings allow font options.
            if(containsDividers && getContext().settings().showFontOptions()) {
                menu().add(HeaderMenuItem.createHeader(Tags.FONT_HEADER.text()));
                menu().add(new FontOptionsPanel());
            }
            menu().setThemeKey("Classic");
        }
    }

    /**
     * Picks one of three icons. Outside secondary mode, an active V2 look gives the V2 icon;
     * otherwise the alternate icon is used if the alternate look is active, else the default. In
     * secondary mode the V2 check alone chooses between the alternate and default icons.
     */
    private static ContextKey selectIcon() {
        boolean secondary = ClientContext.secondaryFlag();
        boolean useV2 = ModernLookAndFeel.computeV2Active();
        if (!secondary) {
            if (useV2) {
                return Icons.CONFIGURE_ICON_V2;
            }
            useV2 = AlternateLookAndFeel.isActive();
        }
        return useV2 ? Icons.CONFIGURE_ICON_ALT : Icons.CONFIGURE_ICON;
    }

    private static WindowAction createAction(JFrame frame) {
        return new ConfigurationAction(Tags.CONFIGURATION.text(), selectIcon().icon(), frame);
    }

    @Override
    public void onFontChanged(Font font){
        if(!ClientContext.secondaryFlag() && menuItem == null) return;
        // The target size is derived from the new font and the icon's own height, so the icon
        // grows and shrinks with the font.
        menuItem.setIcon(PanelDecorator.scaleIcon(selectIcon().icon(),
                ComponentUtils.scaledIconSize(font, selectIcon().icon().getIconHeight())));
    }

    public static void openConfiguration(JFrame frame, ActionEvent event) {
        boolean primary = ClientContext.primaryFlag();
        if (primary) {
            if (frame instanceof DesktopHost) {
                // A host whose workspace has a configure section handles the event itself. The
                // dialog path below runs only when there is no such section or the frame is not a
                // host.
                SectionFlags section = ((DesktopHost) frame).getTabPanel().workspace().sections().configureSection();
                if (!primary) {
                    return;
                }
                if (section != null) {
                    section.actionPerformed(event);
                    return;
                }
            }
            // prepare is called before open on every request that reaches the dialog path.
            getContext().configDialogs().prepare();
            getContext().configDialogs().open(Language.get("Configuration"), frame);
        }
    }

    /**
     * Static so any JButton can get the same configuration look: a tooltip, an icon and rollover
     * icon from selectIcon, the blade UI, and three client properties.
     */
    public static void styleButton(JButton button) {
        ComponentUtils.styleBladeButton(button);
        button.setToolTipText(Tags.CONFIGURATION_TOOLTIP.text());
        button.setIcon(selectIcon().icon());
        button.setUI(BladeButtonUI.createUI(button));
        button.setRolloverIcon(selectIcon().rolloverIcon());
        button.putClientProperty("Collapse_last",Boolean.TRUE);
        button.putClientProperty("Not_for_more",Boolean.TRUE);
        button.putClientProperty("blade_button_image", selectIcon());
    }
}
