package trader.order.confirm.muni.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The compliance notices the user confirms before a municipal bond order goes out, in the order
 * they are shown.
 */
public class MuniConfirmData {
    private final List<String> notices = new ArrayList<>();

    public MuniConfirmData(List<String> notices) {
        this.notices.addAll(notices);
    }

    public List<String> getNotices() {
        return Collections.unmodifiableList(notices);
    }
}
