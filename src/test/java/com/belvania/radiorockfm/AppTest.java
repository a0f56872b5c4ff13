/*
 * Base for Robolectric tests of the main activity, run against a local Python server started once
 * per test class. Helpers launch the activity, click a button that swaps the list's content and
 * poll until the RecyclerView reaches an expected state. Rows are always reached by scrolling
 * first, so positions off screen get laid out before they are read.
 */
package com.belvania.radiorockfm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process server;
    XMultiRadioMainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/radio_server.py", "8321").inheritIO().start();
        // Polls for up to about ten seconds, 100 tries 100 ms apart, until the server accepts a
        // connection.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8321)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    XMultiRadioMainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives create, start and resume; the activity is stored for the other helpers.
        return activity = Robolectric.buildActivity(XMultiRadioMainActivity.class, intent).setup().get();
    }

    void open(int buttonId, int expectedCount) {
        activity.findViewById(buttonId).performClick();
        waitFor(() -> count() == expectedCount);
    }

    static void waitFor(BooleanSupplier condition) {
        // Each of up to 200 rounds sleeps 50 ms of real time, letting background threads finish,
        // then advances the paused main looper by 50 ms so posted UI work runs; the assert fails
        // after roughly ten seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    int count() {
        // Returns -1 while the list or its adapter is missing, so a wait for any count keeps
        // polling.
        return list() == null || list().getAdapter() == null ? -1 : list().getAdapter().getItemCount();
    }

    String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    View row(int position) {
        // Scrolling makes RecyclerView lay out the position; its holder is null until then.
        list().scrollToPosition(position);
        waitFor(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }
}
