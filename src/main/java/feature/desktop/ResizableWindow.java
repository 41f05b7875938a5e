package feature.desktop;

/** A window the user resizes; popups anchored in it are told through its notifier. */
public interface ResizableWindow {
    ResizeNotifier getResizeNotifier();
}
