/*
 * Applies a search result to the ticker search dialog when run, but only if the result still
 * belongs to the dialog's latest query.
 */
package feature.company;

import jfix.TagValueMessage;

import jutils.StringUtils;

class ApplyContentTask implements Runnable
{
    final ContractPanelHolder owner;
    final TagValueMessage data;

    ApplyContentTask( ContractPanelHolder owner, TagValueMessage data )
    {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run()
    {
        // A message whose security id differs from the dialog's last query is stale, so it is
        // dropped without touching the dialog.
        if ( ! StringUtils.isEqual( CompanyTickerSearchDialog.getLastQuery( this.owner.owner ), this.data.getSecurityId() ) )
        {
            return;
        }
        CompanyTickerSearchDialog.applyMessageOf( this.owner.owner, this.data );
    }
}
