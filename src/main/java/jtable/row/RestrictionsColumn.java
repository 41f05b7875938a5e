package jtable.row;

import belvalio.NamedDefaultKey;

import jclient.Contract2;

import jtable.basic.CellContext;

/**
 * A row that order presets are picked for: its own preset key, its contract and the table it is
 * shown in.
 */
public interface RestrictionsColumn {

    /** The preset the row's order was made with; null when it has none. */
    NamedDefaultKey getPresetKey();

    Contract2 getContract();

    /** The table model the row is shown in; null when it is in none. */
    CellContext getCell();
}
