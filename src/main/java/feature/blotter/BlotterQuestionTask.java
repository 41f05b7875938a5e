/*
 * Shows a blotter question on the main window, answered through the manager's primary confirm
 * handler and queued as a BLOTTER client question.
 */
package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;

import jclient.ClientContext;

import veldaren.question.QuestionQueue$ClientType;

class BlotterQuestionTask implements Runnable {
   final BlotterQuestion question;
   final BlotterManager manager;

   BlotterQuestionTask(BlotterManager manager, BlotterQuestion question) {
      this.manager = manager;
      this.question = question;
   }

   @Override
   public void run() {
      boolean live = BlotterManager.isLiveMode();
      BlotterQuestion question = this.question;
      if (live) {
         // In live mode a question that is already showing is left alone rather than shown a
         // second time.
         if (question.isShowing()) {
            return;
         }

         question = this.question;
      }

      question.show(ClientContext.mainWindow(), this.manager.getPrimaryConfirmHandler(), QuestionQueue$ClientType.BLOTTER);
   }
}
