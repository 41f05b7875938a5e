/*
 * Configures the option series selector window: it uses the option selector action, the tab view
 * style and the selector's column layout, has no hotkey manager, and adds a pattern-match panel
 * and a column layout panel. After the base settings are loaded, load fills in defaults for the
 * tab view style's display mode and font size.
 */
package feature.optionseries.selector;

import feature.optionseries.OptionSeriesConfig;
import feature.optionseries.OptionSeriesViewStyle;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.configuration.data.ActionHelper;
import trader.configuration.data.LayoutConfigPanel;

public class OptionSeriesSelectorConfig extends OptionSeriesConfig {
    @Override
    public HotkeyMgr getHotkeyMgr() {
        // Null means the selector has no hotkey manager.
        return null;
    }

    @Override
    public String getTitle() {
        return Tags.OPTION_SERIES_SELECTOR_TITLE.getText();
    }

    public OptionSeriesSelectorConfig() {
        super(ActionHelper.OPTION_SELECTOR);
        setViewStyle(OptionSeriesViewStyle.TAB_VIEW_SYTLE);
    }

    @Override
    public Layout getLayout() {
        return LayoutKeys.OPTION_SELECTOR.toLayout();
    }

    /**
     * With a non-zero config flag, nothing changes when both display mode and font size are set
     * for the tab view style; when either is empty, display mode becomes "ROWS" and font size
     * "10". With the flag at zero, only the font size is set to "10". super.load runs first so
     * these checks see the loaded values.
     */
    @Override public void load(ClientContext client, Settings settings) {
        int iSentinel = OptionSelectorSidecar.getConfigFlag();

        super.load(client, settings);
        OptionSeriesSelectorConfig config = this;
        if (iSentinel != 0) {
            if (!StringUtils.isEmpty(config.getDisplayMode(OptionSeriesViewStyle.TAB_VIEW_SYTLE))) {
                config = this;
                if (iSentinel != 0) {
                    if (!StringUtils.isEmpty(config.getFontSizeValue(OptionSeriesViewStyle.TAB_VIEW_SYTLE)))
                        return;
                    setDisplayMode("ROWS", OptionSeriesViewStyle.TAB_VIEW_SYTLE);
                    config = this;
                }
            }
            else {
                setDisplayMode("ROWS", OptionSeriesViewStyle.TAB_VIEW_SYTLE);
                config = this;
            }
        }
        config.setFontSizeSetting("10", OptionSeriesViewStyle.TAB_VIEW_SYTLE);
    }

    @Override
    public void createConfigPanels() {
        addPanel(new PatternMatch(getConfigContext(), this));
        addPanel(new LayoutConfigPanel(getColumnSettings(), getLayout(), null, Tags.COLUMN_LAYOUT, false, true));
    }
}
