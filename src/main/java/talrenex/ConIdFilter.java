/*
 * Accepts a row only when its contract id is in the given integer set; a null set accepts no row.
 */
package talrenex;

public class ConIdFilter extends BaseFilter {

    public ConIdFilter(trader.common.IntSet il) {
        limit = il;
    }

    @Override
    public boolean matches(DataRow rl) {
        int conId = rl.getConId();
        return ((null != limit) && limit.contains(conId));
    }

    private final trader.common.IntSet limit;
}
