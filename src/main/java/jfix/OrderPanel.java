package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order panel description received at logon (tag 6592): the codes it lists, shared by the
 * whole session.
 */
public class OrderPanel {
    private static final OrderPanel INSTANCE = new OrderPanel();

    private volatile List<String> values = Collections.emptyList();

    private OrderPanel() {
    }

    public static OrderPanel getInstance() {
        return INSTANCE;
    }

    /** Replaces the codes with those of the description, separated by ';' or ','. */
    public void parse(String desc) {
        List<String> parsed = new ArrayList<>();
        for (String piece : ClientAccount.split(desc == null ? null : desc.replace(',', ';'))) {
            parsed.add(piece);
        }
        values = Collections.unmodifiableList(parsed);
    }

    /** The codes of the last description parsed. */
    public List<String> getValue() {
        return values;
    }
}
