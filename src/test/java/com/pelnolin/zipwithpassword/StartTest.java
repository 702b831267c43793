package com.pelnolin.zipwithpassword;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnolin.zipwithpassword.utils.scheduling.AndroidSchedulerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheSplashOfAFirstLaunch() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new Phone().start();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith(
                "FlashActivity: texts [Zip With Password], buttons [id_tv_agree, id_tv_policy]"));
    }

    @Test
    public void mainSchedulerRunsWorkOnTheMainLooper() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        Single.fromCallable(Thread::currentThread)
                .subscribeOn(AndroidSchedulerProvider.ioScheduler)
                .observeOn(new AndroidSchedulerProvider().getMainScheduler())
                .subscribe(thread -> {
                    worker.set(thread);
                    looper.set(Looper.myLooper());
                });
        for (int i = 0; i < 500 && looper.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper(), looper.get());
        assertNotSame(Thread.currentThread(), worker.get());
    }
}
