package trader.common.composite;

/**
 * A named tree of panel elements that a dialog is laid out from, starting at its root container.
 */
public abstract class CompositeStructure {
    private final String name;
    private final ContainerElement root;

    protected CompositeStructure(String name, ContainerElement root) {
        this.name = name;
        this.root = root;
    }

    public String getName() {
        return name;
    }

    /** The container the tree starts at. */
    public ContainerElement getRoot() {
        return root;
    }
}
