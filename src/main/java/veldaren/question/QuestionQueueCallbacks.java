package veldaren.question;

/**
 * Mirrors the changes of a linked queue into the owning queue.
 */
class QuestionQueueCallbacks implements QuestionListener<Question> {
  private final QuestionQueue owner;

  QuestionQueueCallbacks(QuestionQueue owner) {
    this.owner = owner;
  }

  @Override
  public void onItemAdded(Question question, int index) {
    owner.add(question);
  }

  @Override
  public void onItemRemoved(Question question, int index) {
    owner.remove(question);
  }

  @Override
  public void onCleared() {
    owner.clear();
  }
}
