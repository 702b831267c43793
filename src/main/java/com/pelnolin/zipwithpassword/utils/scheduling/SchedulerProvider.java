/*
 * Hides which scheduler serves as the main thread behind one method.
 */
package com.pelnolin.zipwithpassword.utils.scheduling;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

    Scheduler getMainScheduler();

}
