/*
 * Holds one liquidity provider's settings for a single order plus the size committed to it.
 * setProvider copies the fields from a LiquidityProvider, so later changes to that source are not
 * reflected here. The static key gates behavior in the other classes of this package and in
 * toString; the static initializer gives it a value when the class loads, so those branches run
 * unless setKey(null) is called later.
 */
package trader.order.cross.xml;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class OrderLiquidityProvider implements DontObfuscate
{
   private static final long serialVersionUID = 1L;

   protected String m_name, m_clearingFirm, m_clearingAccount;
   protected boolean m_openClose;
   protected char m_optionAccount;
   private int m_committedSize;
   /**
    * Transient, so it is not written by Java serialization; after deserialization or the
    * no-argument constructor, getLiquidityProvider returns null.
    */
   private transient LiquidityProvider provider;
   /**
    * Shared by all instances and read through getKey by LiquidityProvider, LiquidityProviders and
    * OrderLiquidityData.
    */
   private static String key;
   static
   {if(getKey() == null)
      setKey("gDnuab");
   }

   //implement the liquidity provider interface methods
   public String getName()      {  return m_name;  }
   public boolean isOpenClose() {  return m_openClose;  }
   public String getClearingFirm()     {  return m_clearingFirm;  }
   public String getClearingAccount()   {  return m_clearingAccount;  }
   public char getOptionAccount() {  return m_optionAccount; }
   public int getCommittedSize()    {  return m_committedSize;  }
   public LiquidityProvider getLiquidityProvider() { return provider; }

   public void setCommittedSize(int committedSize)
   {
   this.m_committedSize = committedSize;
   }

   public void setOpenClose(boolean isOpenClose)
   {
   this.m_openClose = isOpenClose;
   }

   public void setClearingFirm(String clearingFirm)
   {
   this.m_clearingFirm = clearingFirm;
   }

   public void setClearingAccount(String clearingAccount)
   {
   this.m_clearingAccount = clearingAccount;
   }

   public void setOptionAccount(char optionAccount)
   {
   this.m_optionAccount = optionAccount;
   }

   public OrderLiquidityProvider()
   {
   }

   public OrderLiquidityProvider(LiquidityProvider provider)
   {
   setProvider(provider);
   }

   /**
    * prov must not be null, because its getters are called right after the reference is stored;
    * the committed size is left unchanged.
    */
   public void setProvider(LiquidityProvider prov)
   {
   provider = prov;
   m_name = provider.getName();
   m_openClose = provider.isOpenClose();
   m_clearingFirm = provider.getClearingFirm();
   m_clearingAccount = provider.getClearingAccount();
   m_optionAccount = provider.getOptionAccount();
   }

 /**
  * Both branches build the same description text; the second logs first when debug logging is
  * enabled.
  */
 @Override
 public String toString()
 {if(getKey() !=null)
 {
   return "LiquidityProvider: name="+m_name+" clrFirm="+m_clearingFirm+" clrAcct="+m_clearingAccount
                           +" optAcct="+m_optionAccount+" openClose="+m_openClose+" commSize="+m_committedSize;
 }
	StringUtils.logIfDebug(StringUtils.isDebugEnabled());
	return "LiquidityProvider: name="+m_name+" clrFirm="+m_clearingFirm+" clrAcct="+m_clearingAccount
	                           +" optAcct="+m_optionAccount+" openClose="+m_openClose+" commSize="+m_committedSize;
 }

public static void setKey(String k)  {  key = k;  }
public static String getKey()  {  return key;  }

}
