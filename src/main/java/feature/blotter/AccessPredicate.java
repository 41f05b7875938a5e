package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;

/**
 * The blotter question a deferred task answers, for example {@link CancelQuestionTask} closing it
 * as canceled.
 */
class AccessPredicate {
   final BlotterQuestion question;

   AccessPredicate(BlotterQuestion question) {
      this.question = question;
   }
}
