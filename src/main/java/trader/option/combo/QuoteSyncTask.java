/*
 * Opens the owning panel's spread builder with the leg's contract when the underlying is valid and
 * onlyOneLeg returns a leg; otherwise it opens it with the given underlying.
 */
package trader.option.combo;

import jclient.Contract2;

class QuoteSyncTask implements Runnable {

    final OptionComboPanel owner;
    final Contract2        underlying;

    QuoteSyncTask(OptionComboPanel owner, Contract2 underlying)
    {
        this.owner      = owner;
        this.underlying = underlying;
    }

    @Override
    public void run()
    {
        ComboLeg leg = OptionComboPanel.getOptionTraderActionManager(owner).onlyOneLeg();

        OptionComboPanel.openSpreadBuilderOf(owner, !Contract2.isValid(underlying) || leg == null ? underlying : leg.getContract());
    }

}
