// Stand-in for the maker's helper library (com.ktmt.huy.baseads): background work and main-thread posting.
package com.ktmt.huy.baseads.utils;

import android.os.Handler;
import android.os.Looper;

import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.asyntask.IHandler;
import com.ktmt.huy.baseads.asyntask.IHandlerDelay;

public final class UtilWork {

    private UtilWork() {
    }

    /** Runs onDoBackGround(false) on a new worker thread, then posts onCompleted to the main thread. */
    public static void doBackGround(final IDoBackGround work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                work.onDoBackGround(false);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        work.onCompleted();
                    }
                });
            }
        }, "UtilWork").start();
    }

    /** Posts the work to the main thread, from any thread. */
    public static void handlerDoWork(final IHandler work) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                work.doWork();
            }
        });
    }

    /** Runs the work on the main thread after the delay. */
    public static void handlerDelay(long delayMillis, final IHandlerDelay work) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                work.doWork();
            }
        }, delayMillis);
    }
}
