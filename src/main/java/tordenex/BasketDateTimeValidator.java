/*
 * Checks each basket order's good-til date and date-time attributes against trading hours that are
 * fetched asynchronously, then shows messages listing the rows that failed. validateAsync starts
 * one request per order, and its listener calls evaluate. onQueryDone then adds each handler whose
 * check returned false to the shared entries list. When the future given to the constructor or to
 * awaitCompletionOf completes normally, awaitAll takes a snapshot of the pending futures and waits
 * for all of them. onAllDone then reports the collected rows, grouped by invalid-field type. Both
 * lists are guarded by lock because the callbacks run on async threads.
 */
package tordenex;

import norrivio.Attribute;
import norrivio.DateTimeAttribute;
import norrivio.attribs.internal.InvalidBasketDateTimeFields;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import feature.combo.RequestBuilder;
import feature.combo.TradingHours;
import jclient.Order;
import jutils.StringUtils;
import trader.common.tag.Tags;
import twslaunch.jutils.CollectionUtils2;

public class BasketDateTimeValidator {

    /**
     * Handlers whose check failed. onQueryDone fills it, onAllDone copies it and clearEntries
     * empties it.
     */
    private final List<BasketHandler> entries = new ArrayList();

    /**
     * One future per validateAsync call. awaitAll waits only for the futures added before the
     * awaited future completes, so later calls are left out of the report.
     */
    private final List<CompletableFuture<Boolean>> futures = new ArrayList();

    /**
     * Guards both lists, since validateAsync and the async callbacks can run on different threads.
     */
    private final Object lock = new Object();

    public BasketDateTimeValidator() {
    }

    /**
     * Clears earlier entries and arranges for the report to run once the given future completes.
     */
    public BasketDateTimeValidator(CompletableFuture<Void> future) {
        awaitCompletion(future);
    }

    private void awaitCompletion(CompletableFuture<Void> future) {
        clearEntries();
        // onAllComplete ignores an exceptional completion, so a failed outer future produces no
        // report.
        future.whenCompleteAsync(this::onAllComplete);
    }

    private void clearEntries() {
        synchronized (this.lock) {
            this.entries.clear();
            this.futures.clear();
        }
    }

    public void validateAsync(Order order, BasketHandler basketHandler) {
        // The returned future completes after onQueryDone has recorded the outcome. If the query
        // failed, it also completes exceptionally.
        CompletableFuture<Boolean> future = queryRalroLia(order, basketHandler).whenCompleteAsync((result, exception) -> {
            onQueryDone(basketHandler, result, exception);
        });
        synchronized (this.lock) {
            this.futures.add(future);
        }
    }

    private CompletableFuture<Boolean> queryRalroLia(Order order, BasketHandler basketHandler) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        // The listener completes this future from its callbacks, either with evaluate's result or
        // exceptionally.
        new RequestBuilder(new RalroLiaListener(this, future, order, basketHandler)).forOrder(order).start();
        return future;
    }

    // Any failure during the check counts as invalid.
    private boolean evaluate(TradingHours ralroLia, Order order, BasketHandler basketHandler) {
        // With the state flag zero, the order fails if it already carries invalid date-time
        // fields, if its good-til date is not valid for these hours, or if any date-time attribute
        // fails. Only the last two kinds of failure are recorded on the handler.
        int flag = BasketPathSwitches.stateFlag();
        boolean valid = true;
        try {
            boolean evaluation;
            goodTilDateCheck: {
                // Fields left over from an earlier check make the result false even when every
                // check below passes.
                evaluation = order.getAttributes().getInvalidDateTimeFields().hasAny();
                if (flag != 0) {
                    break goodTilDateCheck;
                }
                if (evaluation) {
                    valid = false;
                }
                evaluation = order.getGoodTilDate().isValidFor(ralroLia);
            }
            if (flag == 0) {
                if (!evaluation) {
                    basketHandler.getAttributes().getInvalidDateTimeFields().add("GoodTilDate", InvalidBasketDateTimeFields.Type.DATE_TIME);
                    valid = false;
                }
                // Each date-time attribute's class name is added to the invalid fields when its
                // check fails. reduce visits every attribute because and()
                // cannot stop the stream.
                evaluation = order.getAttributes().values().stream().filter(BasketDateTimeValidator::isDateTimeAttribute).map(attribute -> {
                    // Example: with two date-time attributes where the first is valid and the
                    // second is not, only the second's class name is added, and the reduced result
                    // is false.
                    boolean attributeValid = ((DateTimeAttribute) attribute).isValidFor(ralroLia, order);
                    if (!attributeValid) {
                        basketHandler.getAttributes().getInvalidDateTimeFields().add(((Object) attribute).getClass().getSimpleName(), InvalidBasketDateTimeFields.Type.DATE_TIME);
                    }
                    return attributeValid;
                }).reduce(BasketDateTimeValidator::and).orElse(true).booleanValue();
            }
            // A false attribute result replaces valid, so the method returns false. With no
            // date-time attributes, orElse(true) keeps valid as the earlier checks left it.
            if (flag == 0) {
                if (evaluation) {
                    return valid;
                }
                evaluation = false;
            }
            valid = evaluation;
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    /**
     * An empty futures array makes allOf complete at once; the report then finds no entries and
     * shows nothing.
     */
    private void awaitAll() {
        CompletableFuture<Boolean>[] completableFutures;
        synchronized (this.lock) {
            completableFutures = this.futures.toArray(new CompletableFuture[0]);
        }
        // onAllDone does not look at the exception, so the rows collected so far are reported even
        // when some queries failed.
        CompletableFuture.allOf(completableFutures).whenCompleteAsync(this::onAllDone);
    }

    /**
     * At most two messages are shown, one for DATE_TIME rows and one for TIME rows.
     * fieldGroups.get gives null for a type that has no rows.
     */
    private void reportInvalidFields(List<BasketHandler> list) {
        if (!CollectionUtils2.isEmpty((Collection<?>) list)) {
            Map<InvalidBasketDateTimeFields.Type, List<BasketHandler>> fieldGroups = new HashMap<>();
            list.forEach(basketHandler -> {
                groupByField(fieldGroups, basketHandler);
            });
            reportGroup(fieldGroups.get(InvalidBasketDateTimeFields.Type.DATE_TIME), Tags.INVALID_DATE_TIME.text());
            reportGroup(fieldGroups.get(InvalidBasketDateTimeFields.Type.TIME), Tags.INVALID_TIME.text());
        }
    }

    private void reportGroup(List<BasketHandler> list, String reason) {
        if (!CollectionUtils2.isEmpty((Collection<?>) list)) {
            StringBuilder sb = new StringBuilder();
            list.stream().forEach(basketHandler -> {
                appendEntry(sb, basketHandler);
            });
            // Each row line holds the row tag, the sequence, a colon and the display string, and
            // the reason text goes on the last line.
            sb.append("\n").append(reason);
            StringUtils.showMessage(BasketContext.getInstance().getFrame(), sb.toString());
        }
    }

    private static void appendEntry(StringBuilder sb, BasketHandler basketHandler) {
        sb.append(Tags.ROW.text())
                .append(" ")
                .append(basketHandler.getSequence())
                .append(": ").append(basketHandler.toDisplayString())
                .append("\n");
    }

    /**
     * With the mode flag nonzero, a handler joins the DATE_TIME group, the TIME group, or both, so
     * the same row can appear in two messages.
     */
    private static void groupByField(Map<InvalidBasketDateTimeFields.Type, List<BasketHandler>> fieldGroups, BasketHandler basketHandler) {
        InvalidBasketDateTimeFields fields = basketHandler.getAttributes().getInvalidDateTimeFields();
        int flag = BasketPathSwitches.modeFlag();
        boolean invalid = fields.contains(InvalidBasketDateTimeFields.Type.DATE_TIME);
        if (flag != 0) {
            if (invalid) {
                fieldGroups.computeIfAbsent(InvalidBasketDateTimeFields.Type.DATE_TIME, BasketDateTimeValidator::newDateTimeList).add(basketHandler);
            }
            invalid = fields.contains(InvalidBasketDateTimeFields.Type.TIME);
        }
        if (flag != 0 && invalid) {
            fieldGroups.computeIfAbsent(InvalidBasketDateTimeFields.Type.TIME, BasketDateTimeValidator::newTimeList).add(basketHandler);
        }
    }

    private static List newTimeList(InvalidBasketDateTimeFields.Type type) {
        return new ArrayList();
    }

    private static List newDateTimeList(InvalidBasketDateTimeFields.Type type) {
        return new ArrayList();
    }

    /**
     * Copies the entries under the lock so the message is built without holding it.
     */
    private void onAllDone(Void value, Throwable exception) {
        ArrayList arrayList;
        synchronized (this.lock) {
            arrayList = new ArrayList(this.entries);
        }
        reportInvalidFields(arrayList);
    }

    /**
     * With the mode flag nonzero, this is a plain logical AND of the two values. For example, true
     * and false give false.
     */
    private static Boolean and(Boolean first, Boolean second) {
        int flag = BasketPathSwitches.modeFlag();
        boolean result = first.booleanValue();
        if (flag != 0) {
            if (!result) {
                return false;
            }
            result = second.booleanValue();
        }
        if (flag != 0) {
            return result ? true : false;
        }
        return result;
    }

    private static boolean isDateTimeAttribute(Attribute attribute) {
        return attribute instanceof DateTimeAttribute;
    }

    /**
     * With the state flag zero, a query exception is logged and the handler is not reported. A
     * true result is ignored, and only a false result adds the handler to entries.
     */
    private void onQueryDone(BasketHandler basketHandler, Boolean success, Throwable exception) {
        int flag = BasketPathSwitches.stateFlag();
        failure: {
            if (flag == 0) {
                if (exception == null) {
                    break failure;
                }
                BasketContext.getLogger().info(exception.getMessage(), exception);
            }
            if (flag == 0) {
                return;
            }
        }
        Object monitor = success;
        if (flag == 0) {
            if (success.booleanValue()) {
                return;
            }
            monitor = this.lock;
        }
        synchronized (monitor) {
            this.entries.add(basketHandler);
        }
    }

    private void onAllComplete(Void value, Throwable exception) {
        if (exception == null) {
            awaitAll();
        }
    }

    /**
     * Package-level accessors let other classes reach the private reset, wait and evaluate steps.
     * RalroLiaListener uses evaluateOf.
     */
    static void resetFor(BasketDateTimeValidator basketDateTimeValidator) {
        basketDateTimeValidator.clearEntries();
    }

    static void awaitCompletionOf(BasketDateTimeValidator basketDateTimeValidator, CompletableFuture<Void> future) {
        basketDateTimeValidator.awaitCompletion(future);
    }

    static boolean evaluateOf(BasketDateTimeValidator basketDateTimeValidator, TradingHours tradingHours, Order order, BasketHandler basketHandler) {
        return basketDateTimeValidator.evaluate(tradingHours, order, basketHandler);
    }
}
