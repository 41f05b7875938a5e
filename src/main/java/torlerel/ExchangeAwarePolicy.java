package torlerel;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * A tick type whose requests do not go to the contract's own listing but to another one (e.g. a
 * fund's comparison data): it names the label, exchange, security type and conid to request.
 */
public interface ExchangeAwarePolicy
{
   String getLabel(Contract2 contract);

   String getExchangeName(Contract2 contract);

   ColumnFilter getColumnFilter(Contract2 contract);

   int getConid(Contract2 contract);
}
