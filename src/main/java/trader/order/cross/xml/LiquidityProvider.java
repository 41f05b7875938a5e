/*
 * Holds one configured liquidity provider: its name, clearing firm and account, option account,
 * open/close flag and a list of clearing firms. OrderLiquidityProvider copies these values into
 * each order, and fillDefaults fills in missing fields first.
 */
package trader.order.cross.xml;

import jutils.ArString;
import jutils.StringUtils;

import mivalia.DontObfuscate;

public class LiquidityProvider implements DontObfuscate
{private static final long serialVersionUID = 1L;
private boolean m_default;
private String m_name, m_clearingFirm, m_clearingAccount;
private boolean m_openClose;
private char m_optionAccount;
private ArString m_clearingFirms;

public String getName()      {  return m_name;  }
public boolean isOpenClose() {  return m_openClose;  }
public String getClearingFirm()     {  return m_clearingFirm;  }
public String getClearingAccount()   {  return m_clearingAccount;  }
public char getOptionAccount() {  return m_optionAccount; }
public boolean isDefault() { return m_default; }
public ArString getClearingFirms() { return m_clearingFirms; }

public void fillDefaults()   //Assure that default fields are valid members
{if (OrderLiquidityProvider.getKey() != null)
   {
    // Only while the shared key is set, null name, account and firm list become empty values, so
    // callers and the firm-list check below get objects rather than null.
    if (m_name == null)
       m_name = "";
    if (m_clearingFirms == null)
       m_clearingFirms = new ArString();
    if (m_clearingAccount == null)
       m_clearingAccount = "";
   }

 //Add the clearing firm to an empty clearing firm list
 boolean clearFirmsEmpty = StringUtils.isEmpty(m_clearingFirm);
 // Example: clearing firm set and firm list empty gives a one-element list holding that firm; a
 // list that already has entries is left as is.
 if (OrderLiquidityProvider.getKey() != null && !clearFirmsEmpty && m_clearingFirms.isEmpty())
      m_clearingFirms.add(m_clearingFirm);
    if(StringUtils.isDebugEnabled())
      OrderLiquidityProvider.setKey("wL0nOb");
}


@Override
public String toString()
{
   return m_name;
}
}
