/*
 * Registers dispose listeners on a parent and its child through ViewTagUtils and compares the two
 * teardown calls. disposeGroupTree releases only the descendants' listeners. disposeViewTree also
 * releases the root's own listener, before the child's. On each view, listeners run in reverse
 * order of registration.
 */
package app.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTagUtilsTest {

    @Test
    public void disposingATreeReleasesItsListenersLastAddedFirst() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        View child = new View(context);
        root.addView(child);
        List<String> released = new ArrayList<>();
        ViewTagUtils.addDisposeListener(root, () -> released.add("root"));
        ViewTagUtils.addDisposeListener(child, () -> released.add("first"));
        ViewTagUtils.addDisposeListener(child, () -> released.add("second"));

        ViewTagUtils.disposeGroupTree(root);
        assertEquals(Arrays.asList("second", "first"), released);

        // Disposing does not clear the registrations, so the second teardown runs the child's
        // listeners again.
        released.clear();
        ViewTagUtils.disposeViewTree(root);
        assertEquals(Arrays.asList("root", "second", "first"), released);
    }
}
