package jutils.async;

import java.util.concurrent.CompletableFuture;

/**
 * The yes/no outcome of an operation, completed with the answer or with the error.
 */
public class ResultFuture extends CompletableFuture<Boolean> {
  /** Completes with the error when given one. */
  public boolean complete(Throwable error) {
    return completeExceptionally(error);
  }
}
