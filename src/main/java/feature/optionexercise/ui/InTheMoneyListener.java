/*
 * Feed listener that unregisters itself from the in-the-money feed for the dialog's instruction,
 * turns the received data into a price and stores it on the dialog. When
 * FlagProvider.getFrozenFlag() is non-null it also cancels the delayed dispatcher once, via the
 * shared completed flag, and passes a RendererTooltipGenerator to StringUtils.invokeLater.
 */
package feature.optionexercise.ui;

import torlerel.TorleRelType;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

/**
 * Listener which receives in-the-money info, stores the resulting price and releases the feed
 * <p/>
*/
class InTheMoneyListener implements feature.exercise.feed.InTheMoneyInfoListener {
	private final feature.exercise.feed.InTheMoneyManager feed;
	private final AtomicBoolean completed;
	private final twslaunch.jutils.thread.DelayedTask dispatcher;
	private final OptionExerciseDialog owner;
	
	
	InTheMoneyListener(OptionExerciseDialog owner, 
			feature.exercise.feed.InTheMoneyManager feed, 
			AtomicBoolean completed, 
			twslaunch.jutils.thread.DelayedTask dispatcher) {
		this.owner = owner;
		this.feed = feed;
		this.completed = completed;
		this.dispatcher = dispatcher;
	}
	
	
	/** The dialog the listener fills in. */
	static OptionExerciseDialog ownerOf(InTheMoneyListener listener) {
		return listener.owner;
	}

	@Override
	public void onInfo(feature.exercise.feed.InTheMoneyInfo info) {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
        
        feed.removeListener(OptionExerciseDialog.getInstruction(owner).getId(), this, TorleRelType.IN_THE_MONEY);
        
        feature.exercise.feed.InTheMoneyData data = info.getData();
        
        // The price is the negated amount, so 2.5 gives -2.5. Double.MAX_VALUE marks an
        // unavailable amount, or with flags an invalid one. With flags, missing or unavailable
        // data falls back to the position's value.
        double retval;
        if(flags != null) {
        	retval = (data == null || !data.isAvailable()) ? OptionExerciseDialog.getPosition(owner).getValue() : 
        		(StringUtils.isValidNumber(data.getAmount()) ? -1.0d * data.getAmount() : Double.MAX_VALUE);
        } else {
        	retval = data.isAvailable() ? -1.0d * data.getAmount() : Double.MAX_VALUE;
        }
        
        OptionExerciseDialog.setPrice(owner, retval);
        
        if(flags != null) {
	        // Only the caller that wins the compareAndSet cancels the dispatcher, so the cancel
	        // happens at most once among users of the shared flag.
	        if(completed.compareAndSet(false, true)) {
	            dispatcher.cancel();
	        }
	        
	        StringUtils.invokeLater(new RendererTooltipGenerator(this));
        }
	}
}
