/*
 * Validates link patterns by checking each one against lookups built from the three default
 * suppliers and then testing the collected results. validate hands the work to a ValidationThread,
 * which calls validatePattern through runPatternCheck for each pattern in turn. validatePattern
 * clears the shared results, reports progress, lets the worker check each lookup and then calls
 * checkPattern. checkPattern needs at least one supplier with data and no two equal neighbouring
 * supplier results. Because results is cleared per pattern and read after every check, patterns
 * must be checked one at a time on an instance.
 */
package feature.rss.configure;

import feature.rss.AggregationException;
import feature.rss.BaseOrderSetting;
import feature.rss.DateFormatContext;
import feature.rss.DateSpinnerConfig;
import feature.rss.HeaderPanel;
import feature.rss.NamedPatternSource;
import feature.rss.PatternSource;
import feature.rss.SupplierLookup;
import feature.rss.newswire.NewsFeed;

import java.util.Iterator;

import belvalio.LinkPattern;

import jutils.StringUtils;
import jutils.WheelListener;

import trader.common.ValidationException;

public class FeedValidator {
    /**
     * Total step count for progress reporting, one per pattern per default supplier: 1 pattern × 3
     * suppliers gives 3.
     */
    private final int patternCount;

    private final LinkPattern[] patterns;

    private final BaseOrderSetting progress;

    private final DateSpinnerConfig results = new DateSpinnerConfig();

    /**
     * hasAnySupplier and hasAllSuppliers query results with these exact instances.
     */
    static final PatternSource[] defaultSuppliers = {
        new NamedPatternSource("IBM", NewsFeed.Converter),
        new NamedPatternSource("MSFT", NewsFeed.Converter),
        new NamedPatternSource("GE", NewsFeed.Converter),
    };

    private final HeaderPanel worker = new HeaderPanel(new ValidationResultRecorder(this));

    public FeedValidator(LinkPattern[] patterns, BaseOrderSetting progress) {
        this.patterns = patterns;
        this.progress = progress;
        patternCount = patterns.length * defaultSuppliers.length;
    }

    public void validate(ValidationListener callback) {
        // The callback is invoked from that new thread, not from the caller's.
        Thread t = new ValidationThread(this, "JTS-FeedValidator", callback);
        t.start();
    }

    /**
     * checkPattern runs after every lookup, not once at the end, so the results must already pass
     * after the first lookup. The returned flag comes from the last lookup and stays false when
     * there are no lookups. An AggregationException keeps its message, while any other exception
     * caught here is logged and replaced by the describeFailure message.
     */
    private boolean validatePattern(LinkPattern pattern) throws ValidationException {
        results.clear();
        String failure;
        boolean success = false;

        SupplierLookup[] suppliers = SupplierLookup.forPattern(pattern, defaultSuppliers).lookups();
        for (int i = 0; i < suppliers.length; i++) {
            SupplierLookup lookup = suppliers[i];
            reportProgress(i, lookup);
            try {
                worker.check(lookup);
                success = checkPattern(results, pattern);
            }
            catch (AggregationException exception) {
                StringUtils.logWarning("Cannot validate link pattern " + pattern, exception);
                throw new ValidationException(exception.getMessage());
            }
            catch (Exception exception) {
                StringUtils.logException(exception);
                failure = describeFailure(pattern).toString();
                throw new ValidationException(failure);
            }
        }

        return success;
    }

    private static StringBuffer describeFailure(LinkPattern pattern) {
        return new StringBuffer("Could not assert validity of news supplier " + pattern.getName());
    }

    private void reportProgress(int i, SupplierLookup lookup) {
        progress.report(
            patternCount,
            i,
            "Checking " + lookup.getDescription() + "...");
    }

    /**
     * Throws with the describeFailure message when no supplier has a positive count or when
     * hasAllSuppliers rejects the results. Otherwise it returns true, so a normal return never
     * carries false.
     */
    static boolean checkPattern(DateSpinnerConfig chunks, LinkPattern pattern) throws ValidationException {
        boolean allMatch;
        try {
            boolean anyMatch = hasAnySupplier(chunks);
            if (anyMatch) {
                allMatch = hasAllSuppliers(chunks);
            }
            else {
                throw new ValidationException(describeFailure(pattern).toString());
            }
            if (!allMatch) {
                throw new ValidationException(describeFailure(pattern).toString());
            }
        }
        catch (ValidationException exception) {
            throw wrapError(exception);
        }
        return allMatch;
    }

    private static ValidationException wrapError(ValidationException exception) {
        return exception;
    }

    /**
     * Stops at the first default supplier with a positive count, and returns false when no count
     * is above zero.
     */
    static boolean hasAnySupplier(DateSpinnerConfig chunks) {
        boolean success = false;
        int filterLength = defaultSuppliers.length;
        for (int i = 0; i < filterLength; i++) {
            PatternSource extractor = defaultSuppliers[i];
            int matchCount = chunks.countFor(extractor);
            if (matchCount > 0) {
                success = true;
                break;
            }
        }
        return success;
    }

    /**
     * Gathers the non-null result for each default supplier into a WheelListener ordered by
     * DateFormatComparator. With fewer than two results it returns true. Size is compared before
     * equals, so results of different sizes never reach equals. Example: three results where the
     * second and third are equal gives false.
     */
    static boolean hasAllSuppliers(DateSpinnerConfig chunks) {
        boolean success = true;

        WheelListener results = new WheelListener(new DateFormatComparator());
        int filterLength = defaultSuppliers.length;
        for (int i = 0; i < filterLength; i++) {
            PatternSource extractor = defaultSuppliers[i];
            DateFormatContext config = chunks.lookup(extractor);
            if (config == null)
                continue;
            results.add(config);
        }

        Iterator iter = results.iterator();
        DateFormatContext current = null;
        if (!iter.hasNext())
            current = null;
        else
            current = (DateFormatContext) iter.next();

        DateFormatContext target = null;
        if (iter.hasNext())
            target = (DateFormatContext) iter.next();
        else
            target = null;

        // fails as soon as two neighbouring results in sorted order are equal
        while (current != null) {
            if (target == null)
                return success;
            int matchCount = current.size();
            if (matchCount == target.size() && current.equals(target)) {
                success = false;
                return success;
            }
            current = target;
            target = !iter.hasNext() ? null : (DateFormatContext) iter.next();
        }
        return success;
    }

    static DateSpinnerConfig getResults(FeedValidator instance) { return instance.results; }

    static LinkPattern[] getPatterns(FeedValidator instance) { return instance.patterns; }

    static boolean runPatternCheck(FeedValidator instance, LinkPattern pattern) throws ValidationException { return instance.validatePattern(pattern); }
}
