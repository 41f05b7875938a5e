/*
 * Updates a CurveSelectionModel's controls on model change events. With flags set and the event
 * being the owner's pending flag, an active flag disables the source component, combo box and
 * value field; once it is inactive, the combo box is enabled only with more than one entry and the
 * value field only without a selection. Every other event goes to applyEnablement.
 */
package com.ib.nia.omed.model.control;

class EnablementListener implements ModelChangeListener
{
	final CurveSelectionModel	owner;

	EnablementListener(CurveSelectionModel selectionModel)
	{
		this.owner = selectionModel;
	}


	@SuppressWarnings("null")
	@Override
	public void modelChanged( ModelChangeEvent event, boolean active )
	{
		String[] flags = VolCurveController.getFlags();
		
		if ( flags != null && this.owner.pendingFlag.equals( event ) )
		{
			boolean enabled = !active;
			this.owner.sourceComponent.setEnabled( enabled );
			
			this.owner.comboBox.setEnabled( enabled ? this.owner.comboBox.getModel().getSize() > 1 : false );
			
			this.owner.valueField.setEnabled( enabled ? !this.owner.hasSelection() : false );
			
			return;
		}

		this.owner.applyEnablement( active );
	}
}
