/*
 * Visitor that fills an algo evaluator element map. For each SeriesEntry it visits, it puts that
 * entry's algo attribute into the map and ignores every other item; clear empties the map.
 */
package feature.details.common;

import feature.details.common.filter.Matchable;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeEvaluatorElementMap;

class AlgoElementMapListener implements Matchable {
    private final AlgoAttributeEvaluatorElementMap map;

    public AlgoElementMapListener(AlgoAttributeEvaluatorElementMap map) {
        this.map = map;
    }

    public void clear() {
        map.clear();
    }

    @Override
    public void visit(Item element) {
        if (map != null && element instanceof SeriesEntry) {
            SeriesEntry entry = (SeriesEntry) element;
            AlgoAttribute attribute = entry.getAlgoAttribute();
            map.put(attribute);
        }
    }
}
