package feature.optionhedger.write;

/**
 * Marks an order the option writer created with an allocation profile: an order holds one of these
 * among its attributes while the mark is on.
 */
public class OptionWriteInlineProfileOrder {

    public OptionWriteInlineProfileOrder() {
    }
}
