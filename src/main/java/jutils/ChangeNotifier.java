package jutils;

/**
 * Tells its listeners about changes (see {@link Notifier}).
 */
public class ChangeNotifier<T> extends Notifier<T> {
}
