package feature.blotter.confirm;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import jclient.ClientContext;

import veldaren.ExtendedWindow;

/**
 * Window whose preferred width is at least the saved question window width.
 */
class QuestionWindow extends ExtendedWindow implements jutils.Themed {

   /**
    * The saved width lives in the client's layout settings, so every question window shares it.
    */
   private int getSavedWidth() {
       return ClientContext.getInstance().getLayoutSettings().getQuestionWindowWidth().get();
   }

   private void setSavedWidth(int value) {
       ClientContext.getInstance().getLayoutSettings().getQuestionWindowWidth().set(value);
   }

   private QuestionWindow(Frame parent) {
       super(parent);
   }

   private QuestionWindow(Dialog parent) {
       super(parent);
   }

   /**
    * Builds the window and attaches a QuestionWindowWidthListener that can store a new width
    * through applyWidth.
    */
   public static QuestionWindow create(Window owner) {
       // The owner must be null, a Frame or a Dialog; null takes the Frame constructor.
       QuestionWindow window = owner == null || owner instanceof Frame ? new QuestionWindow((Frame) owner) : new QuestionWindow((Dialog) owner);
       window.addWindowListener(new QuestionWindowWidthListener(window));
       return window;
   }

   @Override
   public Dimension getPreferredSize() {
       Dimension predefined = super.getPreferredSize();
       // The saved width is a floor: computed 300 with saved 420 gives 420, while computed 500
       // stays 500.
       predefined.width = Math.max(predefined.width, getSavedWidth());
       return predefined;
   }

   static void applyWidth(QuestionWindow window, int value) {
       window.setSavedWidth(value);
   }
}
