/*
 * Builds a journal editor panel whose main buttons are order-default actions such as remove, use
 * default and paste settings. Its static currentDefault field holds the order default that
 * UseDefaultAction stores and PasteSettingsAction reads, so one value is shared by every instance.
 * The package-private static accessors give those actions the logger, the preset sender and the
 * permission check. triggerOptionPanel, onSideAction and onBottomAction each fire an ActionEvent
 * with id 1 on one of the cached buttons.
 */
package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.JournalPanelListener;
import feature.configure.SidePanelButton;
import feature.configure.JournalEditorListener;
import feature.configure.plugins.custom.PluginItem;
import feature.selector.SelectorCategory;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jfix.PresetSender;

import belvalio.OrderDefault;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class OptionsPanel extends JournalEditorListener {

    private static final Logger LOG = LogManager.getLogger(OptionsPanel.class);
    private final PatternMatch optionsPanel;
    private final SidePanelButton sidePanel;
    private final JournalPanelListener getBottomPanel;
    /**
     * Shared by every instance and null until UseDefaultAction first stores a default; each later
     * store replaces it.
     */
    private static OrderDefault currentDefault;

    public PatternMatch getOptionsPanel() {
        return optionsPanel;
    }

    public SidePanelButton getSidePanel() {
        return sidePanel;
    }

    private static final PresetSender getSession() {
        return getApplication().getSessionManager().getPresetSender();
    }

    public OptionsPanel() {
        super(new ButtonEnabledSource[]{
                new PatternMatch(Tags.PATTERN_MATCH_LABEL, Tags.PATTERN_MATCH_DESCRIPTION,  null),
                new PatternMatch(Tags.PATTERN_MATCH_ALT_LABEL, Tags.PATTERN_MATCH_ALT_DESCRIPTION, null),
                new RemoveItemAction(),
                new UseDefaultAction(),
                new PasteSettingsAction(),
                new OrderDefaultAction(),
                ButtonEnabledSource.create(Tags.TOGGLE_LABEL, Tags.TOGGLE_DESCRIPTION, true, Tags.TOGGLE_GROUP)
        }, new ButtonEnabledSource[]{
                new PatternMatch(Tags.OPTION_TRADER_LABEL, Tags.PATTERN_MATCH_DESCRIPTION, "OptionTrader")
        });
        String marker = SettingsPanel.getMarker();
        // The only extra button is the OptionTrader PatternMatch, so it sits at index 0.
        this.optionsPanel = (PatternMatch) getExtraButtons()[0];
        // These two casts depend on where each button sits in getButtons(). Adding or reordering
        // entries in the constructor arrays can make them throw ClassCastException.
        this.sidePanel =  (SidePanelButton) getButtons()[getButtons().length - 1];
        this.getBottomPanel =  (JournalPanelListener) getButtons()[getButtons().length - 2];
        // Calling getMarker above has already initialized SettingsPanel, whose static block set a
        // non-null marker. This line replaces that value only when StringUtils reports it is not
        // ready, and the marker stays non-null either way.
        if (!StringUtils.isReady()) SettingsPanel.setMarker("V6mhg");
    }

    private static boolean hasPermission() {
        return getApplication().getPermissions().isAllowed(SelectorCategory.REQUIRED_PERMISSION);
    }

    /**
     * Acts as a click on the first extra button, with id 1 and the shared action command.
     */
    public void triggerOptionPanel() {
        getOptionsPanel().fireAction(new ActionEvent(this, 1,
                StringUtils.ACTION_COMMAND));
    }

    public void onSideAction(PluginItem pluginItem) {
        sidePanel.fireAction(new ActionEvent(this, 1,
                StringUtils.ACTION_COMMAND));
    }

    public void onBottomAction(PluginItem pluginItem) {
        getBottomPanel.fireAction(new ActionEvent(this, 1,
                StringUtils.ACTION_COMMAND));
    }

    /** Opens the settings dialog over this panel's window with the plugin's node selected. */
    public void showPlugin(PluginItem pluginItem) {
        getApplication().getSettingsDialog().showNode(pluginItem, SwingUtilities.getWindowAncestor(this), true);
    }

    static PresetSender presetSender() {
        return getSession();
    }

    static Logger logger() {
        return LOG;
    }

    static OrderDefault getCurrentDefault() {
        return currentDefault;
    }

    /**
     * Returns the value it just stored so a caller can use it in the same expression.
     */
    static OrderDefault setCurrentDefault(OrderDefault currentDefault) {
        OptionsPanel.currentDefault = currentDefault;
        return currentDefault;
    }

    /**
     * Checks SelectorCategory.REQUIRED_PERMISSION against the application's permissions.
     * RemoveItemAction calls this to decide whether its button is visible.
     */
    static boolean isPermitted() {
        return hasPermission();
    }
}
