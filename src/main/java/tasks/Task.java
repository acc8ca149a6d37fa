package tasks;

/**
 * The result of asynchronous work, set once through a TaskCompletionSource.
 */
public final class Task<T> {
    boolean complete;
    T result;

    public boolean isComplete() {
        return complete;
    }

    public T getResult() {
        return result;
    }
}
