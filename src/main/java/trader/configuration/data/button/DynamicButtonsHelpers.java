package trader.configuration.data.button;

/**
 * Shared definitions of the dynamic order buttons configuration.
 */
public class DynamicButtonsHelpers {

    /**
     * Kind of a node in the tree of button sets: the root, a set for a security type, a set for one
     * symbol under a security type, a set saved under a custom name, or a node that matches none
     * of these and is dropped.
     */
    public enum NodeType {
        ROOT,
        SEC_TYPE,
        SYMBOL,
        CUSTOM,
        INVALID
    }

    private DynamicButtonsHelpers() {
    }
}
