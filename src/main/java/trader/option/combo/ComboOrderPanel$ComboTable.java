package trader.option.combo;

import jtable.layout.LayoutTable;
import jtable.layout.LayoutTableView;
import trader.option.OptionTraderFacade;

/** The table of the combo order panel; its cells use the panel's renderer. */
class ComboOrderPanel$ComboTable extends LayoutTable {
	private final OptionTraderFacade optionTrader;

	@SuppressWarnings("unchecked")
	ComboOrderPanel$ComboTable(LayoutTableView model, OptionTraderFacade optionTrader) {
		super(model);
		this.optionTrader = optionTrader;
		setDefaultRenderer(Object.class, ComboOrderPanel.cellRenderer);
	}

	/** The option trader whose combo order the table shows. */
	OptionTraderFacade getOptionTrader() {
		return optionTrader;
	}
}
