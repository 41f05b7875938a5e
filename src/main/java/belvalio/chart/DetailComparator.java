/*
 * Sorts non-detail charts before detail ones. With guardFlags() null, two non-detail charts
 * compare equal, while two detail charts put unpinned before pinned and then order by position
 * through ListSearchUtils.compare.
 */
package belvalio.chart;

import java.util.Comparator;

import jutils.ListSearchUtils;

public class DetailComparator implements Comparator<TwsGraphSettings> {

    @Override
    public int compare(TwsGraphSettings o1, TwsGraphSettings o2) {
        int result = 0;

        boolean vo = TwsGraphSettings.guardFlags() != null;

        boolean o1flag = o1.isDetail();
        boolean o2flag = o2.isDetail();
        if (vo) {
            return o1flag ? 1 : 0;
        }
        if (o1flag != o2flag) {
            result = o1flag ? 1 : -1;
            return result;
        }
        // Only detail pairs get tie-breaks: two unpinned detail charts are ordered purely by
        // comparing their getPosition() values.
        if (o1flag) {
            o1flag = o1.isPinned();
            o2flag = o2.isPinned();
            if (o1flag != o2flag) {
                result = o1flag ? 1 : -1;
            } else {
                result = ListSearchUtils.compare(
                                  o1.getPosition(),
                                  o2.getPosition());
            }
        }
        return result;
    }
}
