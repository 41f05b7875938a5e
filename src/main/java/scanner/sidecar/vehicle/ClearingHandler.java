package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

/**
 * Writes what a template scans and its criteria as one list: the details first, then the
 * criteria, each line behind the given prefix; empty lines are left out.
 */
class ClearingHandler {
    private final List<String> items;
    private final List<String> details;

    ClearingHandler(List<String> items, List<String> details) {
        this.items = items == null ? new ArrayList<>() : items;
        this.details = details == null ? new ArrayList<>() : details;
    }

    /** E.g. with prefix "\n- ": "\n- Top gainers\n- Price: 5". */
    String format(String prefix) {
        StringBuilder sb = new StringBuilder();
        append(sb, details, prefix);
        append(sb, items, prefix);
        return sb.toString();
    }

    private static void append(StringBuilder sb, List<String> lines, String prefix) {
        for (String line : lines) {
            if (StringUtils.isNotEmpty(line)) {
                sb.append(prefix).append(line);
            }
        }
    }
}
