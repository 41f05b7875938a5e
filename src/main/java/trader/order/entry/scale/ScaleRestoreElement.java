package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for restoring filled scale levels.
 */
public final class ScaleRestoreElement {
    /** The element the order dialog layouts place in the scale section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ScaleRestore", Language.translate("Restore"), Language.translate("Restoring the size of filled scale levels"));

    private ScaleRestoreElement() {
    }
}
