/*
 * Orders (tag id, dependency type) pairs by the Integer tag id in each pair's first element, using
 * natural ascending order. The dependency type in the second element plays no part in the
 * comparison.
 */
package feature.configure.order;

import java.util.Comparator;

import feature.configure.order.PresetFieldDependencyManager$DEPENDENCY_TYPE;

import jutils.IntPair;

final class DependencyComparator implements Comparator<IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE>> {
    @Override
    public int compare(IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE> o1, IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE> o2) {
        return o1.getFirst().compareTo(o2.getFirst());
    }
}
