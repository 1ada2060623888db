/*
 * Checks that RecyclerHelper.postLayoutUpdates defers its work to a later main-looper frame. When
 * that frame runs, the layout manager's requestLayout is called before
 * requestSimpleAnimationsInNextLayout. An anonymous LinearLayoutManager subclass records both
 * calls in order and still forwards them to the real implementation.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerHelperTest {

    @Test
    public void layoutIsRequestedOnTheNextAnimationFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity) {
            @Override
            public void requestLayout() {
                calls.add("layout");
                super.requestLayout();
            }

            @Override
            public void requestSimpleAnimationsInNextLayout() {
                calls.add("animations");
                super.requestSimpleAnimationsInNextLayout();
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        activity.setContentView(list);
        // Letting the first layout pass finish and then clearing the record keeps the calls made
        // while attaching out of the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        calls.clear();

        RecyclerHelper.postLayoutUpdates(manager);
        // Nothing may run synchronously inside postLayoutUpdates; the recorded order after idling
        // shows that the layout request comes first.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(Arrays.asList("layout", "animations"), calls);
    }
}
