package feature.exitstrategy.order;

import com.ib.jolt.ref.interest.InterestRateSource;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Completes the future of an exit strategy price with the interest rates of the currency once the
 * option model has them.
 */
class Flags implements Consumer<InterestRateSource> {
    private final CompletableFuture<InterestRateSource> future;

    Flags(CompletableFuture<InterestRateSource> future) {
        this.future = future;
    }

    @Override
    public void accept(InterestRateSource rates) {
        future.complete(rates);
    }
}
