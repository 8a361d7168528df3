// Stand-in for Play services' Task: a result that completes once; listeners tied to an Activity run on the main looper, the others on one background thread (the game blocks on them, also from the main looper).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task<T> {
    /**
     * Listeners added without an Activity run here, one at a time; Play services runs them on the
     * main thread.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gms-tasks");
        t.setDaemon(true);
        return t;
    });
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.finish(result, null);
        return task;
    }

    public static <T> Task<T> forException(Exception e) {
        Task<T> task = new Task<>();
        task.finish(null, e);
        return task;
    }

    private void finish(T value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            result = value;
            exception = e;
            complete = true;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    private void whenDone(Executor executor, Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(() -> executor.execute(r));
                return;
            }
        }
        executor.execute(r);
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The Activity is ignored, so the listener still runs after it stops; Play services drops
        // it then.
        whenDone(MAIN, () -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenDone(WORKER, () -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        whenDone(WORKER, () -> {
            if (exception == null) listener.onSuccess(result);
        });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        whenDone(WORKER, () -> {
            if (exception != null) listener.onFailure(exception);
        });
        return this;
    }

    public <R> Task<R> a(Continuation<T, R> continuation) { // continueWith
        Task<R> next = new Task<>();
        whenDone(WORKER, () -> {
            try {
                next.finish(continuation.then(this), null);
            } catch (Failed f) {
                next.finish(null, (Exception) f.getCause());
            } catch (Exception e) {
                next.finish(null, e);
            }
        });
        return next;
    }

    public synchronized boolean b() { // isSuccessful
        return complete && exception == null;
    }

    public synchronized T d() { // getResult
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Callers get a private exception type; Play services throws the public
        // RuntimeExecutionException here.
        if (exception != null) throw new Failed(exception);
        return result;
    }

    public synchronized Exception e() { // getException
        return exception;
    }

    private static class Failed extends RuntimeException {
        Failed(Exception cause) {
            super(cause);
        }
    }
}
