/*
 * An empty contract row with id -1 and blank text, display text and short text. The private
 * constructor passes the current client context, -1 and ColumnFilter.NONE to the superclass.
 */
package trader.common.quote;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;

import jfix.ColumnFilter;

public class BlankQuoteRow extends Contract2{
    private BlankQuoteRow(){
        super(new ContractUtils(ClientContext.current(),-1,ColumnFilter.NONE),-1,null);
    }

    @Override public String getText(){
        return "";
    }

    @Override public int getId(){
        return -1;
    }

    @Override public String getDisplayText(){
        return "";
    }

    @Override public String getShortText(){
        return "";
    }
}
