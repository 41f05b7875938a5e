package feature.event;

/**
 * An event that carries the component it came from; the same as ComponentProvider, under the name
 * selection events use.
 */
public interface ComponentEventSource extends ComponentProvider {
}
