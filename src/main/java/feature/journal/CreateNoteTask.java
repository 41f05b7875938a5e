/*
 * Applies a server response for a newly created note. When executed, it copies the response id
 * into the note message and builds one summary from that message. It then gives each note in the
 * list the message, the response info and that shared summary. Each note is added to the owner's
 * notes, logged, saved through the services and announced with NOTE_CREATED.
 */
package feature.journal;

import feature.desktop.tiles.model.ContextTask;
import feature.desktop.tiles.model.TaskContext;
import feature.journal.shared.messages.NoteMessage;
import feature.journal.shared.messages.NoteResponse;
import feature.journal.shared.messages.NoteSummary;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class CreateNoteTask extends ContextTask {
  final NoteMessage message;
  final NoteResponse result;
  final Owner owner;
  /**
   * Raw list whose elements are read as corpEventsKey inside execute.
   */
  final List notes;
  
  CreateNoteTask(Owner owner, TaskContext eventBus, NoteMessage message, NoteResponse result, List notes) {
    super(eventBus);
    
    this.owner = owner;
    this.message = message;
    this.result = result;
    this.notes = notes;
  }
  
  @Override
  public void execute() {
    // The id is copied before the summary is built from the message, so every note receives a
    // message that already carries the response id.
    this.message.setId(this.result.getId());
    // A single summary instance is shared by every note handled in the loop.
    NoteSummary latest = new NoteSummary(this.message);
    
    int mode2 = RendererTooltipGenerator.mode2();
    Iterator<corpEventsKey> iterator = this.notes.iterator();
    while (iterator.hasNext()) {
      corpEventsKey note = iterator.next();
      
      note.setMessage(this.message);
      note.setInfo(this.result.getInfo());
      
      note.setSummary(latest);
      
      // The order per note is fixed: add to the owner's collection, log, save, then fire the
      // event.
      Owner.notesOf(this.owner).add(note);
      
      Owner.log().debug("JournalContext: new note is created {}", Arrays.asList(new corpEventsKey[] { note
              }));

      
      Owner.services().save(note, this.owner.data());
      
      this.owner.data().fire(JournalModelEvent.Type.NOTE_CREATED, note);
      // When mode2() returns 0, only the first note of the list is processed.
      if (mode2 == 0)
        break; 
    } 
  }
}
