/*
 * Collects basket handlers through add and shows one message listing them grouped by symbol and
 * exchange. The message appears once the future passed to awaitCompletionOf completes normally.
 * Groups keep the order in which their first handler arrived, and rows inside a group keep add
 * order. awaitCompletion clears earlier entries first, so a handler is reported only if it is
 * added after that call. The entries list is guarded by lock because completion runs
 * asynchronously.
 */
package tordenex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;
import trader.common.tag.Tags;
import twslaunch.jutils.CollectionUtils2;

class GroupedBasketReporter {

    private final List<BasketHandler> entries = new ArrayList();

    private final Object lock = new Object();

    private void awaitCompletion(CompletableFuture<Void> future) {
        clearEntries();
        future.whenCompleteAsync(this::onAllDone);
    }

    private void clearEntries() {
        synchronized (this.lock) {
            this.entries.clear();
        }
    }

    public void add(BasketHandler basketHandler) {
        synchronized (this.lock) {
            this.entries.add(basketHandler);
        }
    }

    private void flush() {
        ArrayList arrayList;
        synchronized (this.lock) {
            arrayList = new ArrayList(this.entries);
        }
        reportGroups(arrayList);
    }

    private void reportGroups(List<BasketHandler> list) {
        if (!CollectionUtils2.isEmpty((Collection<?>) list)) {
            // LinkedHashMap keeps the groups in first-seen order for the message.
            Map<String, List<BasketHandler>> entryGroups = new LinkedHashMap<>();
            list.forEach(basketHandler -> {
                groupByKey(entryGroups, basketHandler);
            });
            // The first entry's key becomes the title when there is only one group.
            reportGroup(entryGroups, list.get(0).getSymbol() + StringUtils.SEPARATOR + list.get(0).getExchange());
        }
    }

    // A single group is titled by the first entry's key, several groups by their joined keys.
    private void reportGroup(Map<String, List<BasketHandler>> map, String symbolExchange) {
        int flag = BasketPathSwitches.stateFlag();
        if (!CollectionUtils2.isEmpty((Map<?, ?>) map)) {
            StringBuilder sb = new StringBuilder();
            StringBuilder header = sb.append(Tags.GROUP_TITLE.text());
            String title;
            // With the state flag nonzero, the joined keys are used even when there is only one
            // group.
            if (flag == 0) {
                if (map.size() <= 1) {
                    title = symbolExchange;
                } else {
                    title = StringUtils.join(map.keySet(), Tags.KEY_SEPARATOR, 1);
                }
            } else {
                title = StringUtils.join(map.keySet(), Tags.KEY_SEPARATOR, 1);
            }
            header.append(title).append("\n");
            map.forEach((key, basketHandlers) -> {
                appendGroup(sb, key, basketHandlers);
            });
            StringUtils.showMessage(BasketContext.getInstance().getFrame(), sb.toString());
        }
    }

    /**
     * Rows show the sequence minus one. With the state flag nonzero, only the first row of each
     * group is written.
     */
    private static void appendGroup(StringBuilder sb, String key, List<BasketHandler> list) {
        int flag = BasketPathSwitches.stateFlag();
        Iterator<BasketHandler> it = list.iterator();
        while (it.hasNext()) {
            BasketHandler basketHandler = it.next();
            sb.append(Tags.ROW).append(" ").append(basketHandler.getSequence() - 1).append(":").append(" ").append(basketHandler.toDisplayString()).append("\n");
            if (flag != 0) {
                break;
            }
        }
    }

    private static void groupByKey(Map<String, List<BasketHandler>> entryGroups, BasketHandler basketHandler) {
        entryGroups.computeIfAbsent(basketHandler.getSymbol() + StringUtils.SEPARATOR + basketHandler.getExchange(), GroupedBasketReporter::newList).add(basketHandler);
    }

    private static List newList(String key) {
        return new ArrayList();
    }

    /**
     * An exceptional completion shows nothing and leaves the entries in place.
     */
    private void onAllDone(Void value, Throwable exception) {
        if (exception == null) {
            flush();
        }
    }

    /**
     * Package-level accessors for the private clear and wait steps.
     */
    static void clearEntriesOf(GroupedBasketReporter groupedBasketReporter) {
        groupedBasketReporter.clearEntries();
    }

    static void awaitCompletionOf(GroupedBasketReporter groupedBasketReporter, CompletableFuture<Void> future) {
        groupedBasketReporter.awaitCompletion(future);
    }
}
