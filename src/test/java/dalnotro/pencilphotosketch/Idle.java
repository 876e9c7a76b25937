package dalnotro.pencilphotosketch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (work from background threads) or 10 s pass. */
public final class Idle {

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Returns false on timeout instead of throwing, so callers assert on the result.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs tasks posted from background threads. The sleep below gives those threads time
            // to post.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
