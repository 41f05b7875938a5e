/*
 * Fix-only warning whose title is the text of the order's OptionExerciseAtTheMoneyStatus
 * attribute. It is never available, draws nothing into the panel and registers nothing when shown.
 */
package trader.order.warning;

import norrivio.attribs.exercise.OptionExerciseAtTheMoneyStatus;

import javax.swing.JCheckBox;

import jclient.Order;
import jclient.OrderSource;

import veldaren.LabelPanel;

import trader.common.tag.Tags;
import trader.order.confirm.ComboPanel;
import trader.order.proc.OrderWarningBase;

public class ExerciseWarning extends OrderWarningBase {
    public ExerciseWarning(Order order) {
        super(order, Tags.EXERCISE_WARNING, null);
    }

    @Override
    public String getTitle() {
        return this.getOrder().getAttributes().getText(OptionExerciseAtTheMoneyStatus.class);
    }

    @Override
    public void onShow() {
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void populate(LabelPanel panel) {
    }

    @Override
    public boolean hasFixOption() {
        return true;
    }

    @Override
    public void onFixToggled(ComboPanel comboPanel, JCheckBox checkBox) {
        // Selecting the fix check box is passed on as a visibility change, which the inherited
        // onVisibilityChanged handles.
        this.onVisibilityChanged(checkBox.isSelected());
    }

    @Override
    public boolean isFixOnly() {
        return true;
    }
}
