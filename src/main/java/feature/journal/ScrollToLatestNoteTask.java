/*
 * Selects and scrolls to the latest note for a contract. It loads the latest summaries
 * asynchronously. On success it wraps the first summary in a new note, makes that note the owner's
 * only selection, fires SCROLL_TO_SELECTION and logs it. A failed load, or an empty list when
 * mode2() is nonzero, is logged as a missing latest note.
 */
package feature.journal;

import feature.desktop.tiles.model.ContextTask;
import feature.desktop.tiles.model.TaskContext;
import feature.journal.shared.messages.NoteSummary;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.ContractRef;

class ScrollToLatestNoteTask extends ContextTask { final Owner owner;
  final ContractRef ec;
  
  ScrollToLatestNoteTask(Owner owner, TaskContext data, ContractRef ec) { super(data);
    this.owner = owner;
    this.ec = ec;
  } 
  @Override
  public void execute() {
    CompletableFuture<List<NoteSummary>> lastNote = eventDescriptionFieldKey.loadLatest(this.ec);
    
    // The contract is copied to a local for the callback, which runs once the load completes
    // normally or exceptionally.
    ContractRef c = this.ec; lastNote.whenComplete((notes, t) -> onLatestNoteLoaded(c, notes, t));
  } private void onLatestNoteLoaded(ContractRef c, List<NoteSummary> notes, Throwable e) {
    int b = RendererTooltipGenerator.mode2();
    // A failed load (e set) skips to the error log at the end.
    if (e == null) {

      
      corpEventsKey note = new corpEventsKey(c);
      Object object = notes;
      // When mode2() is nonzero, a null list ends the callback without logging. Otherwise the
      // first summary is used. An empty list is logged as a missing latest note.
      if (b != 0) {
        if (object == null) {
          return;
        }
        if (notes.isEmpty()) {
          Owner.log().error("JournalTabable: can't find latest note with selected ec {}", c);
          return;
        }
        object = notes.get(0);
      } 
      NoteSummary latestNote = (NoteSummary) object;
      note.setSummary(latestNote);
      note.setInfo(latestNote.getInfo());
      
      // The selection becomes a one-element list holding only the new note.
      Owner.selectAll(this.owner, Arrays.asList(new corpEventsKey[] { note
            
            }));
      
      this.owner.data().fire(JournalModelEvent.Type.SCROLL_TO_SELECTION);
      
      Owner.log().debug("JournalContext: scroll to and set selected note {}", note); 
      if (b != 0)
        return;
    } 
    Owner.log().error("JournalTabable: can't find latest note with selected ec {}", c);
  }
}
