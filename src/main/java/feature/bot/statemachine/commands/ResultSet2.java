package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The results a bot command collected for its reply: texts and result objects such as
 * fundamentals, in the order they were added.
 */
public class ResultSet2 {
    private final List<Object> results = new ArrayList<>();

    public void add(Object result) {
        results.add(result);
    }

    public List<Object> getResults() {
        return Collections.unmodifiableList(results);
    }

    /** True for a missing set or one without results. */
    public static boolean isEmpty(ResultSet2 set) {
        return set == null || set.results.isEmpty();
    }
}
