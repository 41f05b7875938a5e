package feature.optionexercise.ui;

/**
 * Builds the exercise dialog's content once the in-the-money amount of its option has arrived,
 * the same way the timeout task does when no amount comes.
 */
class RendererTooltipGenerator implements Runnable {
	private final InTheMoneyListener listener;

	RendererTooltipGenerator(InTheMoneyListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		OptionExerciseDialog.callBuildContent(InTheMoneyListener.ownerOf(listener));
	}
}
