/*
 * Swing action that, when performed, asks the owner's lookup to fire an INLINE_HIDDEN event.
 */
package feature.inline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideInlineAction extends AbstractAction {

    final ParentPredicate owner;

    HideInlineAction( ParentPredicate owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing while the owner has no lookup.
        if(owner.getLookup() == null) return;
        owner.getLookup().fireEvent(InlineModelEvent.EventType.INLINE_HIDDEN);
    }
}
