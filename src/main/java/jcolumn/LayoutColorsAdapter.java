/*
 * Exposes one Layout through the LayoutColors interface by forwarding every read and write to the
 * matching static accessor on Layout, with the wrapped layout as the first argument. The adapter
 * keeps no state beyond that reference, so a value read back reflects the layout at call time, and
 * every setter acts on the layout directly. Two members invert their value, turning Layout's
 * expand-column-selected flag into an unselected flag. The speed-settings checks get their results
 * from whether the layout holds settings at all.
 */
package jcolumn;

import feature.roe.SpeedPanelAttributeCollection;
import feature.roe.SpeedSettings;

import java.awt.Color;

import jtable.layout.LayoutColors;

class LayoutColorsAdapter implements LayoutColors {
    /**
     * The single layout that every method reads from and writes to; it is final, so an adapter
     * never switches to another layout.
     */
    final Layout layout;
    
    /**
     * Private, so instances can only be made from inside this class.
     */
    private LayoutColorsAdapter(Layout layout) {
        this.layout = layout;
    }

    /**
     * The colour getters from here on return whatever Layout reports for this layout, with no
     * caching or default, so a null colour from the layout is passed back as is.
     */
    @Override
    public Color getBackground() {
        return Layout.getBackground(layout);
    }

    @Override
    public Color getForeground() {
        return Layout.getForeground(layout);
    }

    @Override
    public Color getFooterColor() {
        return Layout.getFooterColor(layout);
    }

    @Override
    public Color getDataColor() {
        return Layout.getDataColor(layout);
    }

    @Override
    public Color getSelectedDataColor() {
        return Layout.getSelectedDataColor(layout);
    }

    @Override
    public Color getGridColor() {
        return Layout.getGridColor(layout);
    }

    @Override
    public Color getHighlightColor() {
        return Layout.getHighlightColor(layout);
    }

    @Override
    public Color getHeaderForeground() {
        return Layout.getHeaderForeground(layout);
    }

    public Color getHeaderColor() {
        return Layout.getHeaderColor(layout);
    }

    public Color getFooterBackground() {
        return Layout.getFooterBackground(layout);
    }

    @Override
    public Color getButtonColor() {
        return Layout.getButtonColor(layout);
    }

    @Override
    public Color getSelectionBackground() {
        return Layout.getSelectionBackground(layout);
    }

    @Override
    public Color getTickerViewSelectionColor() {
        return Layout.getTickerViewSelectionColor(layout);
    }

    @Override
    public Color getTickerEditSelectionColor() {
        return Layout.getTickerEditSelectionColor(layout);
    }

    @Override
    public Color getPositiveColor() {
        return Layout.getPositiveColor(layout);
    }

    @Override
    public Color getNegativeColor() {
        return Layout.getNegativeColor(layout);
    }

    @Override
    public Color getHumanOrderOrSpecialOrderColor() {
        return Layout.getHumanOrderOrSpecialOrderColor(layout);
    }

    @Override
    public Color getHumanOrderColor() {
        return Layout.getHumanOrderColor(layout);
    }

    @Override
    public Color getProfitColor() {
        return Layout.getProfitColor(layout);
    }

    @Override
    public Color getFlatPositionColor() {
        return Layout.getFlatPositionColor(layout);
    }

    @Override
    public Color getOrderColor() {
        return Layout.getOrderColor(layout);
    }

    @Override
    public Color getOrderColorSell() {
        return Layout.getOrderColorSell(layout);
    }

    @Override
    public Color getOptionColor() {
        return Layout.getOptionColor(layout);
    }

    @Override
    public Color getOptionOrderColor() {
        return Layout.getOptionOrderColor(layout);
    }

    @Override
    public Color getOptionOrderColorSell() {
        return Layout.getOptionOrderColorSell(layout);
    }

    /**
     * The four speed colours are each read separately from Layout, with no shared lookup; each has
     * a matching setter below.
     */
    public Color getSpeedColorA() {
        return Layout.getSpeedColorA(layout);
    }

    public Color getSpeedColorB() {
        return Layout.getSpeedColorB(layout);
    }

    public Color getSpeedColorC() {
        return Layout.getSpeedColorC(layout);
    }

    public Color getSpeedColorD() {
        return Layout.getSpeedColorD(layout);
    }

    /**
     * The reserved scroll-bar width comes straight from the layout as an int, with no conversion
     * or bounds check here.
     */
    @Override
    public int getReservedSpaceForScrollBar() {
        return Layout.getReservedSpaceForScrollBar(layout);
    }

    /**
     * Layout stores the selected state, so the adapter negates it: a layout with the expand column
     * selected reports false here.
     */
    @Override
    public boolean isExpandColumnUnselected() {
        return !Layout.isExpandColumnSelected(layout);
    }

    /**
     * The volume and scale flags are plain booleans passed through; the adapter supplies no
     * default of its own.
     */
    @Override
    public boolean getShowTradeVolume() {
        return Layout.getShowTradeVolume(layout);
    }

    @Override
    public boolean getShowBaseVolume() {
        return Layout.getShowBaseVolume(layout);
    }

    /**
     * A presence test only: true when Layout returns any non-null SpeedSettings, active or not.
     */
    @Override
    public boolean hasSpeedSettings() {
        return Layout.getSpeedSettings(layout) != null;
    }

    @Override
    public SpeedSettings getSpeedSettings() {
        return Layout.getSpeedSettings(layout);
    }

    /**
     * hasSpeedSettings runs first, so isActive is never called on null; with no settings this
     * returns false.
     */
    @Override
    public boolean isSpeedSettingsActive() {
        return hasSpeedSettings() && Layout.getSpeedSettings(layout).isActive();
    }

    /**
     * This is not simply the negation of isSpeedSettingsActive: with no settings both methods
     * return false, so callers can tell absent, active and inactive apart.
     */
    @Override
    public boolean isSpeedSettingsInactive() {
        return hasSpeedSettings() && !Layout.getSpeedSettings(layout).isActive();
    }

    @Override
    public boolean getShowSpreadGrid() {
        return Layout.getShowSpreadGrid(layout);
    }

    @Override
    public boolean getShowSpreadScale() {
        return Layout.getShowSpreadScale(layout);
    }

    @Override
    public boolean getShowDepthScale() {
        return Layout.getShowDepthScale(layout);
    }

    /**
     * The adapter passes on whatever collection Layout returns and makes no copy of its own.
     */
    @Override
    public SpeedPanelAttributeCollection getSpeedPanelAttributes() {
        return Layout.getSpeedPanelAttributes(layout);
    }

    /**
     * Reads Layout's own speed flag and does not look at the SpeedSettings object or its isActive
     * state.
     */
    public boolean isSpeedEnabled() {
        return Layout.isSpeedEnabled(layout);
    }

    /**
     * The setters from here on hand the value to Layout's static setters; the adapter neither
     * checks nor stores it, so any handling of null is left to Layout.
     */
    @Override
    public void setBackground(Color value) {
        Layout.setBackground(layout, value);
    }

    @Override
    public void setForeground(Color value) {
        Layout.setForeground(layout, value);
    }

    @Override
    public void setFooterColor(Color value) {
        Layout.setFooterColor(layout, value);
    }

    @Override
    public void setDataColor(Color value) {
        Layout.setDataColor(layout, value);
    }

    @Override
    public void setSelectedDataColor(Color value) {
        Layout.setSelectedDataColor(layout, value);
    }

    @Override
    public void setGridColor(Color value) {
        Layout.setGridColor(layout, value);
    }

    @Override
    public void setHighlightColor(Color value) {
        Layout.setHighlightColor(layout, value);
    }

    @Override
    public void setHeaderForeground(Color value) {
        Layout.setHeaderForeground(layout, value);
    }

    public void setHeaderColor(Color value) {
        Layout.setHeaderColor(layout, value);
    }

    public void setFooterBackground(Color value) {
        Layout.setFooterBackground(layout, value);
    }

    @Override
    public void setButtonColor(Color value) {
        Layout.setButtonColor(layout, value);
    }

    @Override
    public void setSelectionBackground(Color value) {
        Layout.setSelectionBackground(layout, value);
    }

    @Override
    public void setTickerViewSelectionColor(Color value) {
        Layout.setTickerViewSelectionColor(layout, value);
    }

    @Override
    public void setTickerEditSelectionColor(Color value) {
        Layout.setTickerEditSelectionColor(layout, value);
    }

    @Override
    public void setPositiveColor(Color value) {
        Layout.setPositiveColor(layout, value);
    }

    @Override
    public void setNegativeColor(Color value) {
        Layout.setNegativeColor(layout, value);
    }

    @Override
    public void setHumanOrderOrSpecialOrderColor(Color value) {
        Layout.setHumanOrderOrSpecialOrderColor(layout, value);
    }

    @Override
    public void setHumanOrderColor(Color value) {
        Layout.setHumanOrderColor(layout, value);
    }

    @Override
    public void setProfitColor(Color value) {
        Layout.setProfitColor(layout, value);
    }

    @Override
    public void setFlatPositionColor(Color value) {
        Layout.setFlatPositionColor(layout, value);
    }

    @Override
    public void setOrderColor(Color value) {
        Layout.setOrderColor(layout, value);
    }

    @Override
    public void setOrderColorSell(Color value) {
        Layout.setOrderColorSell(layout, value);
    }

    @Override
    public void setOptionColor(Color value) {
        Layout.setOptionColor(layout, value);
    }

    @Override
    public void setOptionOrderColor(Color value) {
        Layout.setOptionOrderColor(layout, value);
    }

    public void setSpeedColorA(Color value) {
        Layout.setSpeedColorA(layout, value);
    }

    public void setSpeedColorB(Color value) {
        Layout.setSpeedColorB(layout, value);
    }

    public void setSpeedColorC(Color value) {
        Layout.setSpeedColorC(layout, value);
    }

    public void setSpeedColorD(Color value) {
        Layout.setSpeedColorD(layout, value);
    }

    /**
     * The inverse of isExpandColumnUnselected: passing true stores false as the selected state, so
     * this value is what the getter reports, provided Layout keeps what it is given.
     */
    @Override
    public void setExpandColumnUnselected(boolean value) {
        Layout.setExpandColumnSelected(layout, !value);
    }

    @Override
    public void setShowSpreadGrid(boolean value) {
        Layout.setShowSpreadGrid(layout, value);
    }

    @Override
    public void setShowSpreadScale(boolean value) {
        Layout.setShowSpreadScale(layout, value);
    }

    @Override
    public void setShowStatusBars(boolean value) {
        Layout.setShowStatusBars(layout, value);
    }

    @Override
    public void setShowTradeVolume(boolean value) {
        Layout.setShowTradeVolume(layout, value);
    }

    @Override
    public void setShowBaseVolume(boolean value) {
        Layout.setShowBaseVolume(layout, value);
    }

    /**
     * Passing null here makes hasSpeedSettings, isSpeedSettingsActive and isSpeedSettingsInactive
     * all return false, provided Layout returns what it was given.
     */
    @Override
    public void setSpeedSettings(SpeedSettings value) {
        Layout.setSpeedSettings(layout, value);
    }

    @Override
    public void setSpeedPanelAttributes(SpeedPanelAttributeCollection value) {
        Layout.setSpeedPanelAttributes(layout, value);
    }

    /**
     * Depth-scale visibility; its getter is getShowDepthScale above.
     */
    public void setShowDepthScale(boolean value) {
        Layout.setShowDepthScale(layout, value);
    }
}
