/*
 * Checks Kotlin's createCoroutine from Java. The block runs only when the returned continuation is
 * resumed, and its return value is passed to completion.resumeWith. If the block returns the
 * suspended marker, completion is never called. The completion records each result in results,
 * which the tests compare.
 */
package kotlin.coroutines.intrinsics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineIntrinsicsKtTest {

    private final List<Object> results = new ArrayList<>();

    private final Continuation<Object> completion = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    };

    @Test
    public void coroutineRunsItsBlockWhenResumedAndHandsOnTheResult() {
        Continuation start = CoroutineIntrinsicsKt.createCoroutine(
                (Function2<Object, Object, Object>) (receiver, continuation) -> receiver + " departs", "N12", completion);
        // createCoroutine only builds the coroutine, so nothing has reached completion before the
        // resume.
        assertTrue(results.isEmpty());
        start.resumeWith(Unit.INSTANCE);
        assertEquals(Collections.singletonList("N12 departs"), results);
    }

    @Test
    public void suspendedBlockLeavesTheCompletionWaiting() {
        Continuation start = CoroutineIntrinsicsKt.createCoroutine(
                (Function2<Object, Object, Object>) (receiver, continuation) -> CoroutineIntrinsicsKt.coroutineSuspended(),
                "N12", completion);
        start.resumeWith(Unit.INSTANCE);
        assertTrue(results.isEmpty());
    }
}
