/*
 * Loads a list of basket items into a BasketContext2 owner, one at a time. run resets the item
 * count, the progress total and the order-default map. For each item it registers an order preset
 * under a per-index tag and then either adds the item directly or starts a contract lookup whose
 * callbacks add it later. One AtomicBoolean is shared by every lookup of the run.
 */
package tordenex;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.namedef.OrderPresets;
import jfix.RequestBase;
import belvalio.OrderDefault;
import jutils.StringUtils;
import trader.tab.PanelTab;

/**
 * Loads the given basket items into the basket context.
 */
class LoadBasketTask
implements Runnable
{
    /**
     * Raw list; each element is cast to BasketHandler, so any other element type fails with
     * ClassCastException.
     */
    final List items;
    final BasketContext2 owner;

    LoadBasketTask( BasketContext2 that, List items )
    {
        owner = that;
        this.items = items;
    }

    @Override
    public void run()
    {
        BasketContext2.setItemCount( owner, items.size() );
        owner.getModel().getProgress().setTotal( BasketContext2.getItemCount( owner ) );
        BasketContext2.getOrderDefaults( owner ).clear();
        // Starts true; PreferredExchangeCallback clears it on the first failed add, after which
        // later found contracts are not added.
        AtomicBoolean resolved = new AtomicBoolean( true );
        BasketContext2.logger().debug(
                                  "loadBasketFromFile: BEGIN: name={}, numItems: {}",
                                  BasketContext2.getBasketName( owner ), Integer.valueOf( items.size()));
        for ( int i = 0; i < items.size(); i++ )
        {
            // Refreshes the status panel when the loop index is a positive multiple of 25, such
            // as 50. The check reads the loop index, not the count.
            if (( i > 0)
                && i % 25 == 0)
                BasketContext2.getWindow( owner ).getStatusPanel().update();
            BasketHandler item = (BasketHandler) items.get( i);
            BasketContext2.logger().debug( "\t processing BasketItem: index={}; item={}",
                                       Integer.valueOf( i), item);

            String asProfile = item.getFaGroup();
            if ( asProfile != null )
            {
                String defaultTemplate = item.getTimeInForceResolved().toString();

                OrderDefault preset = OrderPresets.findOrderByName(
                                                               defaultTemplate, item.getFaGroup());
                // The tag is unique per index, for example "_tag_3" for the fourth item, so
                // presets of different items never overwrite each other in the order-default map.
                String item2Tag = "_tag_" +i;
                item.setFaProfile( item2Tag);
                BasketContext2.getOrderDefaults( owner ).put( item2Tag, preset );
            }
            // items on the default exchange are added once their contract has been looked up
            if ( PanelTab.app().getSettings().isExchangeLookupEnabled()
                 && StringUtils.isNotEmpty( item.getExchange())
                 && StringUtils.areEqual( item.getExchange(),
                                          PanelTab.app().getDefaults().getRouting().getExchange()))
            {
                RequestBase request = RequestBase.create( item.getSymbol(), item.getTimeInForceResolved(),
                                                          item.getClearingAccount(), 0);
                PanelTab.app().getContractLookup().lookup( request, null,
                                       new ContractLookupCallback( this, item, resolved));
            }
            else if ( !BasketContext2.addItem( owner, item ) )
            {
                // A failed direct add ends the loop, so later items are neither added nor looked
                // up.
                break;
            }
        }
        BasketContext2.logger().debug( "loadBasketFromFile: END: name={}, numItems: {}",
                                   BasketContext2.getBasketName( owner ), Integer.valueOf( items.size()));
    }

}
