package belvalio;

/** Called back with a value once it is ready. */
public interface Callback<T>
{
  void runCall(T value);
}
