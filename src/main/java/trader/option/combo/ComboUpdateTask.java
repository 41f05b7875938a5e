/*
 * Sets the delta price panel's net price spinner text, then queues a ComboRefreshTask that clears
 * the table panel's loading and refreshing flags.
 */
package trader.option.combo;

import jutils.StringUtils;

class ComboUpdateTask implements Runnable {

    final DeltaPricePanel owner;
    final String          text;

    ComboUpdateTask(DeltaPricePanel owner, String text)
    {
        this.owner = owner;
        this.text  = text;
    }

    @Override
    public void run()
    {
        owner.netPriceSpinner.setText(text);

        StringUtils.invokeLater(new ComboRefreshTask(this));
    }

}
