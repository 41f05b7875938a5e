package feature.bot.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A table shown in a bot reply: its column headers and rows of cell texts, in order.
 */
public class PatternMatch {
    private final List<String> headers;
    private final List<List<String>> rows = new ArrayList<>();

    public PatternMatch(String... headers) {
        this.headers = new ArrayList<>(Arrays.asList(headers));
    }

    public List<String> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    public List<List<String>> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public void addRow(String... cells) {
        rows.add(new ArrayList<>(Arrays.asList(cells)));
    }
}
