package veldaren;

/**
 * How far a long task has come: the number of steps done out of the total.
 */
public interface ProgressUpdate {

    int getTotal();

    int getCompleted();
}
