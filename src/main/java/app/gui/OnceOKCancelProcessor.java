package app.gui;

import com.ib.jolt.gui.OKCancelProcessor;
import com.ib.jolt.util.Destroyable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A decorator for {@link OKCancelProcessor} that ensures that the wrapped processor is invoked only once.
 * The wrapper will take care of ensuring the wrapped object is disposed of.
 */
public final class OnceOKCancelProcessor< T extends OKCancelProcessor & Destroyable> implements OKCancelProcessor {
    private final T delegate;
    private final AtomicBoolean fired = new AtomicBoolean();



    /**
     * A OK/Cancel processor that ensures that processing is done only once.
     * @param delegate the delegate to wrap
     */
    public OnceOKCancelProcessor(T delegate) {
        this.delegate = delegate;
    }



    /** @see com.ib.jolt.gui.OKCancelProcessor#onOK() */
    @Override
    public void onOK() {
        // getAndSet makes the first call to either onOK or onCancel win. Every later call to
        // either one is ignored, even from another thread.
        if (fired.getAndSet(true)) {
            return;
        }
        delegate.onOK();
        // The delegate is destroyed right after its handler runs, so at most once.
        delegate.destroy();
    }



    /** @see com.ib.jolt.gui.OKCancelProcessor#onCancel() */
    @Override
    public void onCancel() {
        if (fired.getAndSet(true)) {
            return;
        }
        delegate.onCancel();
        delegate.destroy();
    }
}
