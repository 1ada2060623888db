/*
 * Static entry points that forward to the base classes: createCoroutine builds an unintercepted
 * continuation from block, receiver and completion, and coroutineSuspended returns the suspension
 * marker.
 */
package kotlin.coroutines.intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineIntrinsicsKt extends CoroutineIntrinsicsBase {
    public static Continuation createCoroutine(Function2 block, Object receiver, Continuation completion) {
        return IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static Object coroutineSuspended() {
        return CoroutineIntrinsicsBase.coroutineSuspended();
    }
}
