package net.valnenia.client.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Single-thread worker holding at most one pending result. */
@Environment(EnvType.CLIENT)
public final class SessionWorker<T> implements AutoCloseable {
    private final String name;
    private ExecutorService executor;
    /**
     * Used only by the calling thread; the worker thread sees just the submitted task.
     */
    private Future<T> pending;

    public SessionWorker(String name) {
        this.name = name;
    }

    public boolean busy() {
        return this.pending != null;
    }

    /**
     * Only one task runs at a time. The thread is created on the first submit, or again after
     * close. It is a daemon thread, so it never keeps the JVM alive.
     */
    public void submit(Callable<T> task) {
        if (this.pending != null) throw new IllegalStateException("Worker is busy");
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, this.name);
                thread.setDaemon(true);
                return thread;
            });
        }
        this.pending = this.executor.submit(task);
    }

    /** Delivers a finished result exactly once and keeps failures visible across the thread boundary. */
    public void poll(Consumer<T> apply) {
        // Never blocks: nothing happens until the task is done, so get returns at once.
        if (this.pending == null || !this.pending.isDone()) return;
        Future<T> completed = this.pending;
        // Cleared before delivering, so a throwing consumer or a failed task is never delivered
        // twice.
        this.pending = null;
        try {
            apply.accept(completed.get());
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException error) {
            // An Error from the task is rethrown as is; any other cause is wrapped.
            if (error.getCause() instanceof Error fatal) throw fatal;
            throw new IllegalStateException("Snapshot worker failed", error.getCause());
        } catch (CancellationException ignored) {
            // Cancelled; there is no result to deliver.
        }
    }

    @Override
    public void close() {
        // Cancels with interruption. The next submit starts a fresh thread.
        if (this.pending != null) this.pending.cancel(true);
        this.pending = null;
        if (this.executor != null) this.executor.shutdownNow();
        this.executor = null;
    }
}
