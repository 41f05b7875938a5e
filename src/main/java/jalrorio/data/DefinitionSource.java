package jalrorio.data;

import java.util.List;

/** Receives the exchange rules a combo request batch has built. */
public interface DefinitionSource {

    void accept(List<PairExchangeRule> rules);
}
