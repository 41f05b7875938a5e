/*
 * Normalises the target panel's percent field text when the field loses focus, then writes the
 * result back.
 */
package feature.configure.order;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

class NumericFocusHandler extends FocusAdapter {
    
    final OrderDefaultsPanel2 target;
    
    NumericFocusHandler(OrderDefaultsPanel2 ordersizespanel) {
        super();
        target = ordersizespanel;
    }

    @Override
    public void focusLost(FocusEvent focusevent) {
        StringUtils[] flags = JournalPanelListener.getFlags();
        String s = target.percentField.getText();

        try{
            // Text that is not a number is blanked and fireCallback is skipped. With null flags, a
            // parsed number that StringUtils.isUnset reports as unset is blanked too, and the
            // callback fires.
            double d = Double.parseDouble(s);
            if(flags == null) {
                if(StringUtils.isUnset(d))
                    s = StringUtils.EMPTY;
                target.fireCallback();
            }
        }
        catch(NumberFormatException numberformatexception)
        {
            s = StringUtils.EMPTY;
        }
        target.percentField.setText(s);
    }

}
