/*
 * Finishes loading a full note. It stamps the given id on the message, attaches the message to the
 * note, fires FULL_NOTE_LOADED and logs the note. It then selects the note in the owner only when
 * the message lists at least one image id.
 */
package feature.journal;

import feature.desktop.tiles.model.ContextTask;
import feature.desktop.tiles.model.TaskContext;
import feature.journal.shared.messages.NoteMessage;

import java.util.Collection;

class FullNoteLoadedTask extends ContextTask {
  final corpEventsKey note;
  final NoteMessage message;
  final Owner owner;
  final long imageId;
  
  FullNoteLoadedTask(Owner owner, TaskContext eventBus, NoteMessage message, long imageId, corpEventsKey note) {
    super(eventBus);
    
    this.owner = owner;
    this.message = message;
    this.imageId = imageId;
    this.note = note;
  } @Override public void execute() {
    // The value passed in as imageId becomes the message id.
    this.message.setId(this.imageId);
    
    this.note.setMessage(this.message);

    int mode2 = RendererTooltipGenerator.mode2();
    
    this.owner.data().fire(JournalModelEvent.Type.FULL_NOTE_LOADED, this.note);
    
    Owner.log().error("JournalContext: full note is loaded {}", this.note);

    Collection imageIds = this.message.getImageIds();
    if (mode2 != 0) {
      // A null id collection ends the task here only when mode2() is nonzero.
      if (imageIds == null) {
        return;
      }
      imageIds = this.message.getImageIds();
    } 
    // With no image ids the note is not selected; ids [5] would select it.
    if (imageIds.isEmpty()) {
      return;
    }
      
    Owner.select(this.owner, this.note);
  }
}
