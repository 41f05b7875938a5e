/*
 * Builds a balance table with one row per contract key found among the accounts of a selected
 * spec. It can also add a master-account row, a total row over the contract rows and, when the
 * master row exists, a grand total row over the contract rows plus the master row. rebuild fills
 * the shared rowCache, which updateValue needs to find a row. updateValue looks up the row by
 * contract key, or by master id for accounts with no contract info, and stores the converted
 * amount on the matching entry. It then re-accumulates that row first and the totals after it,
 * because the totals read the row sums.
 */
package jalrotor.mmbalance;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import jfix.ContractInfo2;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class MMBalanceModel extends CellContext<MMBalanceRow> {

    /**
     * Fetches the client singleton on every call instead of keeping a reference in the model.
     */
    private static final ClientContext getClient(){
        return ClientContext.getInstance();
    }

    /**
     * Rows indexed by key
     */
    private final Map<String, MMBalanceRow> rowCache = new HashMap<String, MMBalanceRow>();

    /**
     * Sums the contract rows only; stays null until rebuild runs with a non-null spec.
     */
    private MMBalanceRow totalRow;
    /**
     * Sums the contract rows plus the master row; stays null for group accounts, because no master
     * row is made for them.
     */
    private MMBalanceRow grandTotalRow;

    public MMBalanceModel(ColumnLayout2 layout) {
        super(layout);
    }

    /**
     * Resets and repaints without rebuilding rows, so the cached rows and their sums stay as they
     * are.
     */
    public void refresh(){
        reset();
        fireTableDataChanged();
    }
    public void rebuild(AccountSpec spec){
        reset();
        rowCache.clear();
        // Dropping the totals means a later updateValue cannot re-accumulate rows left over from
        // the previous spec; with a null spec the table simply ends up empty.
        totalRow = grandTotalRow = null;
        if ( null != spec ){
            boolean alt = spec.isAlternate();

            // The master account name is the currency label for the totals, and the master id is
            // the cache key for the master row.
            final String totalCurrency = getClient().getMasterAccount().getName();
            final String mkey = getClient().getMasterAccount().getId();

            // The master row is created with a null list, so it is cached but kept out of the
            // sorted contract rows and out of totalRow.
            MMBalanceRow mrow = ( getClient().isGroupAccount(spec.getAccountId()) ) ? null : getOrCreateRow(mkey, totalCurrency , null);
            if ( null != mrow ){
                mrow.addEntry( new AccountEntry(spec ) );
            }

            // create rows by necessary entity
            List<MMBalanceRow> rows = new ArrayList();
            // Accounts that share a contract key collapse into one row with several entries. A key
            // equal to the master id resolves to the master row, which is not added to rows.
            for (String accp : getClient().getAccounts( spec, true ) ){
                ContractInfo2 ci = getClient().getContractInfo(accp);

                MMBalanceRow row = getOrCreateRow(ci.getKey(), (alt) ? ci.getAlternateName(): ci.getName(), rows );
                row.addEntry( new AccountEntry( new AccountSpec( accp ) ) );
            }

            // Orders rows by name, ignoring case, before they are added to the table.
            Collections.sort(rows);

            for ( MMBalanceRow row : rows ){
                addRow(row);
                // Each row's sums must exist before totalRow.accumulateChildren reads them below.
                row.accumulateAccounts();
            }

            // The wording of the total row depends on whether the selected spec is the master
            // account itself.
            boolean master = StringUtils.areEqual(spec.getAccountId(), getClient().getMasterAccount().getId());
            // Falls back to the master id when the master name is empty, e.g. name "" and id "M1"
            // gives "M1".
            String currency = (StringUtils.isNotEmpty(totalCurrency))? totalCurrency: mkey;
            String rowName = (master) ? Tags.MMBalanceRow_Currencies_A0.format(new String[]{currency}): Tags.MMBalanceRow_Account_A0.format(new String[]{spec.getAccountId(), currency});
            // totalRow holds the rows list itself and no account map, so only accumulateChildren
            // applies to it.
            totalRow = new MMBalanceRow( rowName, null, rows );
            addRow(totalRow);
            totalRow.accumulateChildren();

            if ( null != mrow ){
                // Copying keeps the mrow addition out of the list that totalRow holds.
                List<MMBalanceRow> rowList = new ArrayList(rows );
                rowList.add( mrow);
                String rowName2 = (master)? Tags.MMBalanceRow_BalanceInCurrencies_A0.format(new String[]{currency}): Tags.MMBalanceRow_BalanceInAccChild_A0.format(new String[]{spec.getAccountId()});
                grandTotalRow = new MMBalanceRow( rowName2, null, rowList );
                addRow(grandTotalRow );
                // mrow is not accumulated here, so it adds its initial zero sums until an update
                // for a master entry arrives.
                grandTotalRow.accumulateChildren();
            }
        }
        fireTableDataChanged();
    }

    /**
     * A row is appended to the list only when it is first created, so repeated keys never add
     * duplicates; new rows get an empty entry map and no children.
     */
    private MMBalanceRow getOrCreateRow(String currency, String name, List<MMBalanceRow> list ) {
        MMBalanceRow retval = rowCache.get( currency );
        if ( null == retval ){
            retval = new MMBalanceRow( name, new HashMap<AccountSpec, AccountEntry>(), null);
            rowCache.put( currency, retval);

            if ( null != list ){
                list.add(retval);
            }
        }
        return retval;
    }

    public void updateValue(AccountUpdate au) {
        String tag = au.getTag();
        if ( null != tag ){
            String ccl = au.getCurrency();
            if ( null != ccl ){
                String sval = au.getValue();
                if (! StringUtils.isEmpty(sval )){
                    // Drops DepositOnCreditHold and any tag containing -S, -C or -F after its
                    // first character, e.g. "NetLiquidation-C".
                    if ( tag.equals("DepositOnCreditHold") ||
                         tag.indexOf("-S") > 0 || tag.indexOf("-C") > 0 ||
                         tag.indexOf("-F") > 0 ){
                        return;
                    }

                    final AccountSpec accSpec = au.getAccountSpec();
                    final ContractInfo2 ci = getClient().getContractInfo( accSpec.getAccountId() );
                    // Accounts with no contract info are routed to the master row's key.
                    final String currency = (null == ci) ? getClient().getMasterAccount().getId(): ci.getKey();

                    // Updates that arrive before rebuild, or for accounts outside the current
                    // spec, find no row or entry and are dropped.
                    MMBalanceRow row = rowCache.get( currency );
                    if ( null != row ){
                        AccountEntry entry = row.getEntry( accSpec );
                        if ( null != entry ){
                            if ( !"NetLiquidation".equals(tag) && !"EquityWithLoanValue".equals(tag)
                                    && !"TotalCashValue".equals(tag) ){
                                return;
                            }
                            // A non-numeric value makes parseDouble throw NumberFormatException
                            // out of this method.
                            double dval = Double.parseDouble( sval );
                            double cval = getClient().getCurrencyConverter().convert( dval, ccl );
                            String cur = getClient().getCurrencyConverter().getBaseCurrency();
                            // Double.MAX_VALUE from convert marks a missing rate: 100 in a
                            // currency with no rate stays 100 in that currency instead of being
                            // shown as not available.
                            if ( dval != Double.MAX_VALUE && cval == Double.MAX_VALUE ){
                                // Conversion not available, keep the original value and currency
                                cval = dval;
                                cur = ccl;
                            }

                            if ( "NetLiquidation".equals(tag ) ){
                                entry.setNetLiquidation(cval);
                                entry.setCurrency(cur);
                            }else if ( "EquityWithLoanValue".equals(tag ) ){
                                entry.setEquityWithLoan(cval);
                                entry.setCurrency(cur);
                            }else if ( "TotalCashValue".equals(tag ) ){
                                entry.setTotalCash(cval);
                                entry.setCurrency(cur);
                            }

                            // The row is re-summed before the totals, which read its new sums;
                            // grandTotalRow also picks up master-row changes this way.
                            row.accumulateAccounts();
                            if ( null != totalRow ){
                                totalRow.accumulateChildren();
                            }
                            if ( null != grandTotalRow ){
                                grandTotalRow.accumulateChildren();
                            }
                            fireTableDataChanged();
                        }
                    }
                }
            }
        }
    }
}
