package com.pelsator.strargroup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.SchoolWebService;
import standin.SignIn;

/** What the host does before a screen opens: the school's web service stand-in runs and a student is signed in. */
public final class Screens {

    public static void signIn(String studentId) throws IOException {
        SchoolWebService.start();
        SignIn.signIn(RuntimeEnvironment.getApplication(), studentId);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs the posted work before each check, so a condition that already holds
            // after one pass returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The time is checked after the condition, so one last pass still runs once the limit
            // is reached.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause leaves time for replies to be posted to the main looper between passes.
            Thread.sleep(20);
        }
    }
}
