package jalrorio.data;

import jclient.Contract2;
import jutils.Quantity;

/** The value one leg contributes to a combo figure, for the leg's side (a FIX side char) and contract. */
@FunctionalInterface
public interface LegQuantityFunction {
    Quantity valueOf(char side, Contract2 contract);
}
