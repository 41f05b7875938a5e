/*
 * Deletes one image from a note through a request to the services. It builds a request from the
 * note's data and the image, and narrows the request's image ids to the one being deleted. When
 * the request finishes, the result either fails the caller's future or schedules a
 * ReplaceImageTask through Owner.runLater. That task updates the note and completes the same
 * future.
 */
package feature.journal;

import feature.desktop.tiles.model.ContextTask;
import feature.desktop.tiles.model.TaskContext;
import feature.journal.shared.messages.ImageInfo;
import feature.journal.shared.messages.NoteMessage;
import feature.journal.shared.messages.NoteResponse;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import twslaunch.jutils.CollectionUtils2;

class DeleteImageTask extends ContextTask {
  final corpEventsKey note;
  final ImageInfo image;
  final Owner owner;
  final long imageId;
  final CompletableFuture future;
  
  DeleteImageTask(Owner owner, TaskContext eventBus, corpEventsKey note, ImageInfo image, long imageId, CompletableFuture future) {
    super(eventBus);
    
    this.owner = owner;
    this.note = note;
    this.image = image;
    this.imageId = imageId;
    this.future = future;
  } 
  @Override
  public void execute() {
    long id = this.note.data().getId();
    NoteMessage request = new NoteMessage(this.note
        .data(), id, this.image);
    
    // keep only the id of the image being deleted
    Collection<Long> imageIds = request.getImageIds();
    // Copied to a local so the removeIf lambda does not capture the field.
    long given = this.imageId;
    imageIds.removeIf(imageId -> differsById(given, imageId));
    
    CompletableFuture<NoteResponse> result = Owner.services().request(request);
    
    CompletableFuture f = this.future;
    corpEventsKey n = this.note; long l = this.imageId; ImageInfo i = this.image; 
    // handleDeleteResult runs once the request completes, whether it completed normally or
    // exceptionally.
    result.whenComplete((r, t) -> handleDeleteResult(f, n, l, i, r, t));
  }

  
  /**
   * Returns true exactly when id differs from imageId, in either mode. cmp is -1, 0 or 1, and both
   * -1 and 1 have the low bit set. For example, id 7 against 9 gives -1, its low bit is 1, and the
   * id is removed.
   */
  private static boolean differsById(long imageId, Long id) {
    int mode = RendererTooltipGenerator.mode();
    long value = id;
    int cmp = (value < imageId) ? -1 : ((value == imageId) ? 0 : 1);
    if (mode == 0)
      cmp = (cmp != 0) ? 1 : 0; 
    return ((cmp & 0x1) != 0);
  }

  
  /**
   * Parameters: future is the caller's future, f the note, l the image id, d the image info, g the
   * response and e the failure (null on success).
   */
  private void handleDeleteResult(CompletableFuture future, corpEventsKey f, long l, ImageInfo d, NoteResponse g, Throwable e) {
    int mode = RendererTooltipGenerator.mode();
    // When mode() is nonzero this check is skipped and the replace task is scheduled.
    if (mode == 0) {
      // The task fails on an exception or when the response lists no image ids. The future then
      // completes exceptionally and no replace task is scheduled. When e is set, the || skips
      // reading g.
      if (e != null || !CollectionUtils2.hasElements(g.getImageIds())) {
        
        Owner.log().error("failed to delete image on server. " + (e != null ? e
            .getMessage() : "response lists no image ids"), e != null ? e
            .getCause() : null);
        future.completeExceptionally(e != null ? e : new IllegalStateException("response lists no image ids"));
        return; 
      } 
    } 
    
    // This task is passed as the replace task's owner, and the replace task reaches the journal
    // data through its owner field.
    Owner.runLater(this.owner, new ReplaceImageTask(this, this.owner, g, f, l, d, future));
  }
}
