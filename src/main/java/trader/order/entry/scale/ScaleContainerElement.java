package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;
import trader.common.composite.ContainerElement;

/**
 * Order dialog element of a scale order: it owns the container that holds the scale panels.
 */
public class ScaleContainerElement extends ComponentElement {

    private ContainerElement container;

    public ScaleContainerElement(String name) {
        super(name, Language.translate(name), Language.translate("Scale order settings"));
    }

    /** The container of the scale panels; null until set. */
    public ContainerElement getContainer() {
        return container;
    }

    /** Sets the container of the scale panels, which this element owns. */
    public void setContainer(ContainerElement container) {
        this.container = container;
    }
}
