package ia.altatec.menu;

import app.gui.SelectableOption;
import ia.altatec.OptionChainKeysConfig;
import ia.altatec.model.AltaTecPanel;

import trader.common.tag.Tags;

/**
 * One entry of the weeklies submenu: shows the weeklies of the next number of months.
 */
final class PatternMatch implements SelectableOption {
    final AltaTecPanel model;
    final Integer months;

    PatternMatch(AltaTecPanel model, Integer months) {
        this.model = model;
        this.months = months;
    }

    @Override public String getLabel() {
        return months + " " + Tags.MONTHS.getText();
    }

    /** Checked when the config's weekly count is this entry's. */
    @Override public boolean isSelected() {
        return months.equals(model.getContent().getKeysConfig().getWeeklyCount());
    }

    /**
     * The selected flag is ignored: picking the entry sets the count, and the chart is told when
     * weeklies are shown.
     */
    @Override public void onSelected(boolean selected) {
        OptionChainKeysConfig config = model.getContent().getKeysConfig();
        config.setWeeklyCount(months);
        if (config.isWeekliesEnabled()) {
            model.fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
        }
    }
}
