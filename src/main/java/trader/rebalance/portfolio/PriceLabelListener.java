/*
 * Updates the fund value label when a currency changes, but only after the portfolio model has
 * loaded and, with a null guard, only for the model's own currency.
 */
package trader.rebalance.portfolio;

import jutils.Listener;
import jutils.StringUtils;

class PriceLabelListener implements Listener<String>
{
    final RebalancePanel view;
    
    PriceLabelListener (RebalancePanel view)
    {
        this.view = view;
    }
    
    @Override
    public void onChanged(String currency) {

        String[] guard = PortfolioTableModel.guard();
        if ( view.getPortfolioModel().isLoaded())
        {
            if ( guard == null)
            {
                if ( ( view.getPortfolioModel().getModel().getCurrency().equals( currency) == false) ) 
                {
                    return;
                }
            }
            
            // The cash value is read for the model currency; an invalid value sets the label text
            // to null instead of a formatted number.
            double cashValue = view.getController().getRebalanceData().getCashValue( view.getPortfolioModel().getModel().getCurrency());
            
            String fundValue;
            if ( guard == null && StringUtils.isValidValue( cashValue) == false)
            {
                fundValue = null;
            }
            else
            {
                fundValue = StringUtils.formatValue( cashValue);
            }
            view.getFundValueLabel().setText( fundValue);
        }
    }
}
