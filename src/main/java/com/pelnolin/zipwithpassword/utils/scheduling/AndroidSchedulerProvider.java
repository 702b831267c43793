/*
 * Supplies RxJava schedulers: the Android main-thread scheduler through the provider interface,
 * plus static I/O and worker schedulers, each wrapping its own cached thread pool.
 */
package com.pelnolin.zipwithpassword.utils.scheduling;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AndroidSchedulerProvider implements SchedulerProvider {

    /**
     * A cached pool creates threads on demand with no upper bound.
     */
    public static Executor ioExecutor = Executors.newCachedThreadPool();

    public static Scheduler ioScheduler = Schedulers.from(ioExecutor);

    public static Executor workerExecutor = Executors.newCachedThreadPool();

    public static Scheduler workerScheduler = Schedulers.from(workerExecutor);

    @Override
    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

}
