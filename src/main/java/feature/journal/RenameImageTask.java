/*
 * Renames an image. It stores the new title in the note's imageMap under the id, and replaces the
 * matching entry in the note's image list with a copy whose content carries the new title. It then
 * refreshes the journal model for the note.
 */
package feature.journal;

import feature.desktop.tiles.model.ModelTask;

class RenameImageTask extends ModelTask {
  final RendererTooltipGenerator journalModel;
  final corpEventsKey note;
  final long imageId;
  final String newTitle;

  RenameImageTask(RendererTooltipGenerator journalModel, corpEventsKey note, long imageId, String newTitle) {
    this.journalModel = journalModel;
    
this.note = note;
this.imageId = imageId;
this.newTitle = newTitle; } @Override public void execute() {
    this.note.data().imageMap().put(this.imageId, this.newTitle);
    // -1 means no image matched, and the image list is left unchanged.
    int index = -1;
int mode = RendererTooltipGenerator.mode(); secondaryOfferingsKey image = null;
    for (int i = 0; i < 
      this.note.images().size(); i++) {
      
      image = this.note.images().get(i);
      // Matching happens only when mode() is 0; otherwise index stays -1 and only the map update
      // and the refresh take effect.
      if (mode == 0) if (image.id() == this.imageId)
         {
           index = i; if (mode == 0)
             break; 
         }  
    } 
    if (index >= 0)
    {
      // image still holds the matched element because the loop breaks right after recording its
      // index.
      this.note.images().set(index, new secondaryOfferingsKey(image
            .content().withTitle(this.newTitle)));
    }
    
    this.journalModel.refresh(this.note);
  }
}
