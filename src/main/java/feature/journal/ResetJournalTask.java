/*
 * Rebuilds the journal owner from a list of notes. A new Owner is created and loaded, and an empty
 * string is applied to it. When mode() is 0 and loading succeeded, the new owner is installed on
 * the model, committed and announced with RESET. Finally the model's snapshot is applied to
 * whichever owner is current.
 */
package feature.journal;

import feature.desktop.tiles.model.ModelTask;

import java.util.List;

import jutils.StringUtils;

class ResetJournalTask extends ModelTask {
  final RendererTooltipGenerator journalModel;
  final List notes;

  ResetJournalTask(RendererTooltipGenerator journalModel, List notes) {
    this.journalModel = journalModel;

    this.notes = notes; } @Override public void execute() {
    Owner owner = new Owner(RendererTooltipGenerator.ownerOf(this.journalModel));
int mode = RendererTooltipGenerator.mode(); boolean result = owner.load(this.notes);
    owner.apply(StringUtils.EMPTY); if (mode == 0) {
       // A failed load returns before the new owner is installed, so the existing owner stays in
       // place.
       if (!result) {
         return;
       }
       RendererTooltipGenerator.setOwner(this.journalModel, owner);
       owner.commit();
       this.journalModel.fire(JournalModelEvent.Type.RESET);
     } 
    // When mode() is nonzero the new owner is never installed, so this applies the snapshot to the
    // previous owner.
    RendererTooltipGenerator.currentOwner(this.journalModel).apply(this.journalModel.snapshot());
  }
}
