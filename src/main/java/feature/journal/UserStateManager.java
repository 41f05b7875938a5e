package feature.journal;

/**
 * Removes images from the notes of a journal context, on the context's task queue.
 */
class UserStateManager {
    final Owner owner;

    UserStateManager(Owner owner) {
        this.owner = owner;
    }

    /** Drops the image from the note and tells the journal windows. */
    void removeImage(corpEventsKey note, long imageId) {
        Owner.runLater(owner, new RemoveImageTask(this, owner, note, imageId));
    }
}
