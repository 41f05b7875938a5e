package trader.option.data;

import java.io.Serializable;

/** The option chain filter an option trader page saves in its content and restores from it. */
public class OptionChainFilterSettings implements Serializable {
    private static final long serialVersionUID = 1L;
}
