/*
 * Supplies an identifier string asynchronously, as a Play services Task.
 */
package app.installations;

import com.google.android.gms.tasks.Task;

public interface IdSupplier {

    Task<String> get();

}
