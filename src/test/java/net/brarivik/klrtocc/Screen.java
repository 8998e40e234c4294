/*
 * Static helpers with no state: one walks a view tree for its text, one runs the main looper while
 * waiting on a condition, and one launches the HTTP server from stubs/StandIn.java.
 */
package net.brarivik.klrtocc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the run share: the texts a screen shows, the main looper, the stand-in. */
class Screen {
    /**
     * Walks the tree depth-first with parents before children, so texts come out in layout order.
     * A view that is not VISIBLE hides its whole subtree, and empty texts are skipped.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main looper until done holds, for at most 20 s, while other threads work. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 passes of 50 ms make up the 20 s cap; the extra idle after the loop runs anything
        // the last pass left posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts stubs/StandIn.java on the port that the build points Config at, and waits for it. */
    static Process startStandIn() throws Exception {
        // stub.port must be set, since a null port makes the process fail to start.
        String port = System.getProperty("stub.port");
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandIn.java", port)
                .inheritIO().start();
        for (int i = 0; i < 200; i++) {
            // A successful connect shows the server is listening, and the socket is closed again
            // at once; 200 tries 100 ms apart allow about 20 s.
            try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return process;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IllegalStateException("StandIn did not start");
    }
}
