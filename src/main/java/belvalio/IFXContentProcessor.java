package belvalio;

/**
 * Takes FX content once it is loaded. The two hooks call each other, so an implementation
 * overrides exactly one of them.
 */
public interface IFXContentProcessor
{
  default void processContent(FxContent content)
  {
    process(content);
  }

  default void process(FxContent content)
  {
    processContent(content);
  }
}
