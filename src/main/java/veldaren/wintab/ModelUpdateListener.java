/*
 * Calls the owner's onModelContractUpdated for EC change events and ignores every other event.
 */
package veldaren.wintab;

class ModelUpdateListener implements WintabEventListener {

	ModelUpdateListener(ContractComboController owner){
		this.owner = owner;
	}
	
	final ContractComboController owner;
	
	 @Override
     public void onEvent(WintabEvent event) {

         if (event.isECChangeEvent()) {

             owner.onModelContractUpdated();

         }

     }
	
}
