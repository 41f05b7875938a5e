/*
 * When run, sets the editor's current item again with the true flag;
 * ContractComboController.resizeComboBox queues it after its direct call.
 */
package veldaren.wintab;

class EditorRefreshTask implements Runnable {

	EditorRefreshTask(ContractComboController owner, veldaren.contract.ContractFieldEditor editor){
		this.owner = owner;
		this.combo = editor;
	}
	
	final ContractComboController owner;
	
	final veldaren.contract.ContractFieldEditor combo;
	
	@Override
	public void run(){
		
		combo.setItem(combo.getItem(), true);
		
	}
	
	
}
