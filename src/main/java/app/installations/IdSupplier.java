package app.installations;

import tasks.Task;

/**
 * Supplies a value asynchronously through a Task.
 */
public interface IdSupplier {

    Task<String> get();

}
