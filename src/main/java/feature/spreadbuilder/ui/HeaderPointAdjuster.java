/*
 * Supplies header anchor points by asking the owning component's order editor for the points of a
 * component, flattening them to one fixed height for the header.
 */
package feature.spreadbuilder.ui;

import java.awt.Component;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import jutils.StringUtils;

import trader.permticket.header.HeaderPointProvider;

class HeaderPointAdjuster implements HeaderPointProvider {
    final SpreadBuilderComponent owner;

    HeaderPointAdjuster(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public List<Point> getPoints(Component component) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        try {
            List<Point> list = SpreadBuilderComponent.getOrderEditor(owner).getPoints(component);
            if (guard == null) {
                return list;
            }
            // Only the owner's header component has its points changed, and in place. A null list,
            // any other component, or a null guard gets the editor's list back unchanged.
            if (list == null || component != SpreadBuilderComponent.getHeaderComponent(owner)) {
                return list;
            }
            Iterator<Point> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Every point gets y = 7 and keeps its x, so (3, 20) and (40, 11) become (3, 7)
                // and (40, 7).
                iterator.next().y = 7;
            }
            return list;
        } catch (Exception ex) {
            SpreadBuilderComponent.getLogger().info("Exception occurred", ex);
            return null;
        }
    }
}
