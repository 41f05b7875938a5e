package jclient;

import feature.dividends.DerivedSchedule;
import feature.dividends.ScheduleRequester;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the dividend schedule of a contract from the server, once per contract while the request
 * is outstanding.
 */
public class DividendService {
    private final Map<String, CompletableFuture<DerivedSchedule>> loading = new ConcurrentHashMap<>();

    /**
     * The schedule of the contract: the first one the server sends, or DerivedSchedule.EMPTY when
     * it sends none or the request could not be sent.
     */
    public CompletableFuture<DerivedSchedule> loadSchedule(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return CompletableFuture.completedFuture(DerivedSchedule.EMPTY);
        }
        String key = contract.getKey();
        CompletableFuture<DerivedSchedule> future = new CompletableFuture<>();
        CompletableFuture<DerivedSchedule> existing = loading.putIfAbsent(key, future);
        if (existing != null) {
            return existing;
        }
        future.whenComplete((schedule, error) -> loading.remove(key, future));
        boolean sent = ScheduleRequester.request(contract, 1, schedules -> future.complete(first(schedules)));
        if (!sent) {
            future.complete(DerivedSchedule.EMPTY);
        }
        return future;
    }

    private static DerivedSchedule first(List<DerivedSchedule> schedules) {
        return schedules == null || schedules.isEmpty() || schedules.get(0) == null ? DerivedSchedule.EMPTY : schedules.get(0);
    }
}
