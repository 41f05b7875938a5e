/*
 * Runnable that destroys the selector resource at most once when FlagProvider.getFrozenFlag() is
 * non-null, then always asks the dialog to rebuild its content.
 */
package feature.optionexercise.ui;

import feature.selector.SelectorHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

/**
 * Task which destroys the selector resource once and then rebuilds the dialog content
 * <p/>
*/
class InTheMoneyFeedTask implements Runnable {
	private final SelectorHelper resource;
	private final AtomicBoolean destroyed;
	private final OptionExerciseDialog owner;
	
	
	InTheMoneyFeedTask(OptionExerciseDialog owner, AtomicBoolean destroyed, SelectorHelper resource) {
		this.owner = owner;
		this.destroyed = destroyed;
		this.resource = resource;
	}
	
	
	@Override
	public void run() {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
        
        // Only the first run that flips the shared flag calls destroy. Later runs go straight to
        // the rebuild.
        if(flags != null && destroyed.compareAndSet(false, true)) {
            resource.destroy();
        }
        
        OptionExerciseDialog.callBuildContent(owner);
        
    }
}
