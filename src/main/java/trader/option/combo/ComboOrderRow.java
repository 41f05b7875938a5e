package trader.option.combo;

import javax.swing.table.TableModel;

import jclient.Order;
import trader.common.data.table.FlowControlBehavior;

/** The row of the combo order panel's table that shows the panel's order. */
class ComboOrderRow extends FlowControlBehavior {
	final ComboOrderPanel owner;

	ComboOrderRow(ComboOrderPanel owner, TableModel model, Order order) {
		super(model, order);
		this.owner = owner;
	}
}
