package jclient;

/** A position whose greeks and time value can be computed: it names the contract held. */
public interface TimeValuePosition {

    /** The contract of the position; a null contract (see Contract2.isNull) when unknown. */
    Contract2 getContract();

    /** The same as getContract. */
    default Contract2 contract() {
        return getContract();
    }

    /** Gives the cell renderer the contract it shows, for the renderer's colours and tooltips. */
    static void applyContract( java.awt.Component renderer, Contract2 contract) {
        if ( renderer instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) renderer).putClientProperty( Contract2.class, contract);
        }
    }
}
