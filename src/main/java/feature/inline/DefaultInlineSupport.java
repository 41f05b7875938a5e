package feature.inline;

/**
 * The inline panel of an order row that has both the algo editor and the peg to benchmark editor.
 */
public class DefaultInlineSupport extends OrderInlinePanel {

    private static final long serialVersionUID = 1L;

    public DefaultInlineSupport() {
        super(true, true);
    }
}
