package jalrotor.marketvalue;

import feature.font.FontType;

import belvalio.event.SettingsListener;

/** Follows the user's settings for the market value table: a change re-applies the table's font. */
class Flags implements SettingsListener {

    final MarketValueTable table;

    Flags(MarketValueTable table) {
        this.table = table;
    }

    @Override
    public void onSettingsChanged() {
        table.updateFont(FontType.ACCOUNT_FRAME.font());
        table.repaint();
    }
}
