package feature.rss.configure;

import feature.rss.DateFormatContext;
import feature.rss.SupplierLookup;

import java.util.function.BiConsumer;

/**
 * Files each supplier read of a validator under the symbol it was made for.
 */
class ValidationResultRecorder implements BiConsumer<SupplierLookup, DateFormatContext> {
    final FeedValidator validator;

    ValidationResultRecorder(FeedValidator validator) {
        this.validator = validator;
    }

    @Override
    public void accept(SupplierLookup lookup, DateFormatContext read) {
        FeedValidator.getResults(this.validator).put(lookup.getSource(), read);
    }
}
