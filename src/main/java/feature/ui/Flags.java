package feature.ui;

import java.util.Set;

/**
 * Collects the targets of a registry whose look is out of date: those never shown or shown for
 * another selection. The selection each is now shown for is recorded on it.
 */
final class Flags implements AccessMarkerB {

    private final SelectionRegistry registry;
    private final Set<TooltipInfo> update;

    Flags(SelectionRegistry registry, Set<TooltipInfo> update) {
        this.registry = registry;
        this.update = update;
    }

    @Override
    public void visit(TooltipInfo target, boolean selected) {
        if (!target.isValid() || target.isSelected() != selected) {
            target.setSelected(selected);
            update.add(target);
            if (!selected && target.getComponent() != null) {
                registry.getRefresher().register(target.getComponent(), target);
            }
        }
    }
}
