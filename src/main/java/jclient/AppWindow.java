package jclient;

/**
 * The application's main window as the parts that bring it forward see it: its frame state, and
 * whether it hosts a desktop of windows (then it is also a feature.desktop.DesktopHost).
 */
public interface AppWindow {

   /** The frame state bits, as java.awt.Frame#getExtendedState. */
   int getExtendedState();

   void setExtendedState(int state);

   void toFront();

   /** Whether the window hosts a desktop; such a window is a feature.desktop.DesktopHost. */
   boolean isDesktop();
}
