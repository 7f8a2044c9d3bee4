// Stand-in for com.google.android.play.core.tasks.Task (Play Core 1.x).
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    /**
     * A listener added to a task that is already complete is called at once.
     */
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();
}
