/*
 * Fires EDIT_SELECTED_NOTE on the owner's data. When mode2() is nonzero, it fires only if the note
 * is currently in the owner's selected collection.
 */
package feature.journal;

import feature.desktop.tiles.model.ContextTask;
import feature.desktop.tiles.model.TaskContext;

import java.util.Collection;

class EditSelectedNoteTask extends ContextTask {
  final Owner owner;
  final corpEventsKey note;
  
  EditSelectedNoteTask(Owner owner, TaskContext data, corpEventsKey note) { super(data);
    this.owner = owner;
    
    this.note = note;
  } 
  @Override
  public void execute() {
    int mode2 = RendererTooltipGenerator.mode2();
    Owner o = this.owner;

    
    if (mode2 != 0) {
      Collection<corpEventsKey> selected = 
        Owner.selectedOf(o);
      
      // Membership follows the selected collection's contains and so the notes' equality; a note
      // that is not selected ends the task silently.
      if (!selected.contains(this.note)) {
        return;
      }
      o = this.owner;
    } 
    o.data().fire(JournalModelEvent.Type.EDIT_SELECTED_NOTE);
  }
}
