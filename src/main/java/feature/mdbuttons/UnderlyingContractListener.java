package feature.mdbuttons;

import solleza.xml.QueryError;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Callback for an underlying-contract lookup. It hands the loaded underlying to TypeSelectAction
 * together with the query error captured at creation.
 */
class UnderlyingContractListener implements DataCallback
{
   final QueryError error;
   final Contract2 contract;
   final TypeSelectAction owner;

   UnderlyingContractListener(TypeSelectAction action, QueryError e, Contract2 contract)
   {
      owner = action;
      error = e;
      this.contract = contract;
   }

   @Override
   public void onData(Contract2 underlying)
   {
      TypeSelectAction.onUnderlyingLoaded(owner, error, underlying);
   }

   /**
    * A failure is only logged; TypeSelectAction is not called for this contract.
    */
   @Override
   public void onFailure(String cause)
   {
      StringUtils.log( "Could not get underlying contract for:" + contract.getUnderlyingRef() );
   }
}
