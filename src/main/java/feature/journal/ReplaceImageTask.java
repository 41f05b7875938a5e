/*
 * Applies a successful delete response, scheduled by DeleteImageTask. It takes the largest image
 * id in the response, then updates the note's imageMap and noteList for the replaced image. It
 * completes the caller's future with that largest id, fires IMAGE_REPLACED through the delete
 * task's owner and publishes the note on the services' event bus.
 */
package feature.journal;

import feature.desktop.tiles.model.ContextTask;
import feature.desktop.tiles.model.TaskContext;
import feature.journal.shared.messages.ImageInfo;
import feature.journal.shared.messages.NoteResponse;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;

class ReplaceImageTask extends ContextTask { final DeleteImageTask owner;
  final NoteResponse result;
  final corpEventsKey note;
  final long imageId;
  
  ReplaceImageTask(DeleteImageTask owner, TaskContext eventBus, NoteResponse result, corpEventsKey note, long imageId, ImageInfo image, CompletableFuture future) { super(eventBus);
    this.imageId = imageId;
    this.image = image;
    this.future = future;
    this.owner = owner;
    this.result = result;
    this.note = note;
  }
  /**
   * Declared after the constructor but assigned there like the other final fields.
   */
  final ImageInfo image; final CompletableFuture future;
  @Override
  public void execute() {
    // Ids [3, 9, 5] give 9. max() of an empty stream is empty and getAsLong then throws
    // NoSuchElementException. DeleteImageTask rejects empty id lists before scheduling this task
    // only when mode() is 0.
    long latest = this.result.getImageIds().stream().mapToLong(ReplaceImageTask::toId).max().getAsLong();

    
    int mode2 = RendererTooltipGenerator.mode2();
    this.note.data().imageMap().remove(Long.valueOf(this.imageId));
    // The replaced id's key is re-mapped to the new image's title.
    this.note.data().imageMap().put(Long.valueOf(this.imageId), this.image.getTitle());
    List<ImageInfo> imageInfos = this.note.data().noteList();
    long replacedId = this.imageId;
    // With mode() 0 this drops infos having the replaced id; the new image is then appended at the
    // end of the list.
    imageInfos.removeIf(info -> hasId(replacedId, info));
    
    this.note.data().noteList()
      .add(this.image);
    
    // The future receives the largest response id, boxed as a Long.
    this.future.complete(Long.valueOf(latest));
    
    this.owner.owner.data().fire(JournalModelEvent.Type.IMAGE_REPLACED, this.note);
    Owner.services().eventBus().publish(this.note, this.owner.owner.data());
    
    // When StringUtils.isEnabled() is false, RendererTooltipGenerator.advance is called with
    // mode2() plus one.
    if (!StringUtils.isEnabled()) {
      
      mode2++;
      RendererTooltipGenerator.advance(mode2);
    }  } private static long toId(Long id) {
    return Long.valueOf(id.longValue()).longValue();
  }

  
  /**
   * When mode() is 0 it returns true for an equal id; otherwise cmp & 1 makes it true for a
   * differing id.
   */
  private static boolean hasId(long imageId, ImageInfo image) {
    int mode = RendererTooltipGenerator.mode();
    long id = image.getId();
    int cmp = (id < imageId) ? -1 : ((id == imageId) ? 0 : 1);
    if (mode == 0)
      cmp = (cmp == 0) ? 1 : 0; 
    return ((cmp & 0x1) != 0);
  }
}
