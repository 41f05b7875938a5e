/*
 * Answers the owner's question as CANCELED, with no further value, when the task runs.
 */
package feature.blotter;

import veldaren.question.Question$Answer;

class CancelQuestionTask implements Runnable {
   final AccessPredicate owner;

   CancelQuestionTask(AccessPredicate owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.question.answer(Question$Answer.CANCELED, null);
   }
}
