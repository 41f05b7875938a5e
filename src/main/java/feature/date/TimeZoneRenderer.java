/*
 * Renders combo box entries: a TimeZone shows its display name from TimeZoneUtils, null shows
 * empty text, and anything else shows its toString.
 */
package feature.date;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import twslaunch.jutils.TimeZoneUtils;

class TimeZoneRenderer extends BasicComboBoxRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The super call sets the selection colors and font before the text is replaced.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value == null) {
            setText("");
        } else {
            if (value instanceof TimeZone) {
                setText(TimeZoneUtils.getDisplayName((TimeZone) value));
            }
            else {
                setText(value.toString());
            }
        }
        return this;
    }
}
