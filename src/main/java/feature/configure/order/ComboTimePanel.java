/*
 * Puts one integer attribute, such as a time in seconds, in a row: a gap, a leading label, the
 * field and a trailing label. The attribute class given to the constructor selects which attribute
 * the field binds to. Loading, saving, validating, change checks and focus listeners are all
 * passed straight to that field.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.Attributes;

import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

import veldaren.RowLayout;

import trader.common.ValidationException;

public class ComboTimePanel extends JPanel {
    private final ComboRoutingParamPanel.ComboIntAttribField timeField;

    public ComboTimePanel(Class< ? extends Attribute> intAttribute, String leading, String trailing) {
        super(new RowLayout());
        // A bad entry reports the "Invalid_time" message.
        timeField = new ComboRoutingParamPanel.ComboIntAttribField(intAttribute, false, Language.get("Invalid_time"));
        add(Box.createHorizontalStrut(ComboRoutingPanel.GAP));
        add(new JLabel(leading));
        add(timeField);
        add(new JLabel(trailing));
    }

    public void loadTime(Attributes attrs) {
        timeField.applyDataToView(attrs);
    }

    public void validateTime() throws ValidationException {
        timeField.validateData();
    }

    public void saveTime(Attributes attrs) {
        timeField.scrapeDataFromView(attrs);
    }

    public boolean isTimeChanged(Attributes attrs) {
        return timeField.changed(attrs);
    }

    @Override
    public void addFocusListener(FocusListener fl) {
        timeField.addFocusListener(fl);
    }

    @Override
    public synchronized void removeFocusListener(FocusListener fl) {
        timeField.removeFocusListener(fl);
    }
}
