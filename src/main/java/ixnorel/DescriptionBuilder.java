package ixnorel;

/**
 * Describes a request for the log: its class and id, then the named values added, in order.
 */
class DescriptionBuilder {

  private final StringBuilder text = new StringBuilder();

  DescriptionBuilder(ExecutionFlags request) {
    text.append(request.getClass().getSimpleName()).append("[id=").append(request.getRequestId());
  }

  /** Adds the value under the name. */
  DescriptionBuilder add(String name, Object value) {
    text.append(", ").append(name).append('=').append(value);
    return this;
  }

  @Override
  public String toString() {
    return text + "]";
  }
}
