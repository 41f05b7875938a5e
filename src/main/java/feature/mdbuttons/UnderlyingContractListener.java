package feature.mdbuttons;

import solleza.xml.QueryError;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Callback for an underlying-contract lookup. It hands the loaded underlying to UnderlyingLookup
 * together with the query error captured at creation.
 */
class UnderlyingContractListener implements DataCallback
{
   final QueryError error;
   final Contract2 contract;
   final UnderlyingLookup owner;

   UnderlyingContractListener(UnderlyingLookup action, QueryError e, Contract2 contract)
   {
      owner = action;
      error = e;
      this.contract = contract;
   }

   @Override
   public void onData(Contract2 underlying)
   {
      UnderlyingLookup.onUnderlyingLoaded(owner, error, underlying);
   }

   /**
    * A failure is only logged; UnderlyingLookup is not called for this contract.
    */
   @Override
   public void onFailure(String cause)
   {
      StringUtils.log( "Could not get underlying contract for:" + contract.getUnderlyingRef() );
   }
}
