/*
 * Single callback that CancellableTask.run delegates to, receiving the task itself.
 */
package feature.contract;

interface TaskHandler {
    void handle(CancellableTask task);
}
