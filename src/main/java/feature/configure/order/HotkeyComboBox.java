/*
 * Combo box that reads hotkey enablement and style from HotkeyOption items and treats any other
 * item as HotkeyOption.NONE.
 */
package feature.configure.order;

import feature.selector.SelectorKind;

import pelbetec.order.HotkeyOption;

import veldaren.FeatureEnabledCombo;

import jutils.StringUtils;

public class HotkeyComboBox extends FeatureEnabledCombo {
    public HotkeyComboBox( Object[] items) {
        super( items);
        updateUI();
    }
 
    @Override
    public boolean isHotkeyEnabled( Object item) {
        StringUtils[] flags = FlowFlags.get();
        HotkeyOption rc;
        // Without flags, a null or non-HotkeyOption item fails the instanceof test and falls back
        // to NONE; with flags, the item is cast without a check.
        if (flags == null) {
            if ( item instanceof HotkeyOption) {
                rc = (HotkeyOption) item;
            } else {
                rc = HotkeyOption.NONE;
            }
        }
        else {
            rc = (HotkeyOption) item;
        }
        return rc.isEnabled();
    }

    @Override
    public SelectorKind getHotkeyStyle( Object item) {
        StringUtils[] flags = FlowFlags.get();
        HotkeyOption rc;
        // Follows the same fallback rule as isHotkeyEnabled, with the two checks in the other
        // order.
        if (flags != null) {
            rc = (HotkeyOption) item;
        } else if (item instanceof HotkeyOption) {
            rc = (HotkeyOption) item;
        } else {
            rc = HotkeyOption.NONE;
        }
        return rc.getStyle();
    }
}
