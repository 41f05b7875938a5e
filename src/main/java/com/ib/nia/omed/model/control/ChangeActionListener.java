/*
 * Reacts to action events for a CurveSelectionModel by switching its value field, busy state and
 * pending flag according to the source component's change type. The owner's updating field works
 * as a guard: it is cleared while the handler runs and restored in a finally block, so events
 * raised by the handler's own UI changes are not handled again. When the controller's flags are
 * set, only events from the owner's source component are handled and the method returns after
 * them, while other events reset the selection; without flags the selection is always reset at the
 * end.
 */
package com.ib.nia.omed.model.control;

import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.omed.model.hierarchy.BranchNode;
import com.ib.nia.omed.model.hierarchy.ChainModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ChangeActionListener implements ActionListener
{
	final CurveSelectionModel	owner;

	ChangeActionListener(CurveSelectionModel selectionModel)
	{
		this.owner = selectionModel;
	}
	
	
	@SuppressWarnings("null")
	@Override
	public void actionPerformed(ActionEvent event)
	{
		String[] flags = VolCurveController.getFlags();
		// With flags set, a cleared updating field means the owner is already mid-update, and the
		// event is dropped without resetting anything.
		boolean proceed = this.owner.updating;

		if ( flags != null )
		{
			if ( !proceed )
				return;

			proceed = this.owner.sourceComponent.equals( event.getSource() );
		}

		if ( proceed )
		{
			try
			{
				this.owner.updating = false;
				OffsetDecorator.ChangeType changeType = this.owner.sourceComponent.getChangeType();
				boolean unchanged = OffsetDecorator.ChangeType.None.equals( changeType );

				// With flags set the field is enabled only for a change type other than None;
				// without flags the condition is inverted.
				this.owner.valueField.setEnabled( flags != null ? !unchanged : unchanged );
				this.owner.refreshState();

				if ( flags != null )
				{
					// Choosing None hides the busy state and empties the field, and if the
					// selected contract's snapshot still carries a change, marks the change
					// pending and asks the controller to customise the offsets of that node's
					// children with a null second argument.
					if ( unchanged )
					{
						this.owner.getBusyState().setActive( false );
						this.owner.valueField.setTextValue( "" );
						ChainModel rootChain = VolCurveController.getInstance().getHierarchy().getRootChain();

						if ( rootChain != null )
						{
							BranchNode node = (BranchNode) rootChain.findContract( this.owner.getSelectedKey() );

							if ( node.getSnapshot() != null && node.getSnapshot().getChangeType() != OffsetDecorator.ChangeType.None )
							{
								this.owner.pendingFlag.setActive( true );
								List children = node.getChildren();
								VolCurveController.getInstance().customizePriceOffset( children, null );
							}
						}

						return;
					}

					// A real change type starts from an empty saved text and takes focus so a
					// value can be typed at once.
					this.owner.valueField.setSavedText( "" );
					this.owner.valueField.setEnabled( true );
					this.owner.valueField.getTextField().grabFocus();
				}

				this.owner.getBusyState().setActive( true );
			}
			finally
			{
				// Runs even when a step above throws, so later events are not ignored for good.
				this.owner.updating = true;
			}

			if ( flags != null )
				return;
		}

		CurveSelectionModel.resetSelection( this.owner );
	}
}
