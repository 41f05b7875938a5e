package trader.option.combo;

/** Lays the combo layout out again once its columns took new legs: widths from the last font metrics, then the rows. */
class LayoutUpdateTask implements Runnable {
	final OptionComboLayout layout;
	final ComboContext context;

	LayoutUpdateTask(OptionComboLayout layout, ComboContext context) {
		this.layout = layout;
		this.context = context;
	}

	@Override
	public void run() {
		layout.updateFontMetrics(context, null);
		if (context != null) {
			context.refresh();
		}
	}
}
