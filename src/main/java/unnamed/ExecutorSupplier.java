/*
 * Holds one process-wide executor backed by a fixed pool of two threads; tasks submitted while
 * both are busy wait in its queue.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorSupplier {

    private static final ExecutorSupplier INSTANCE = new ExecutorSupplier();

    private final Executor mBackgroundTasks = Executors.newFixedThreadPool(2);

    public static ExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public Executor forBackgroundTasks() {
        return mBackgroundTasks;
    }
}
