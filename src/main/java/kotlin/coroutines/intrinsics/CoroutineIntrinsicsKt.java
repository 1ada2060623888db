package kotlin.coroutines.intrinsics;

import app.callbacks.CoroutineCallback;
import app.functions.BinaryFunction;

/**
 * Public entry points that only delegate, so every caller gets the same marker instance.
 */
public abstract class CoroutineIntrinsicsKt extends CoroutineIntrinsicsBase {
    public static CoroutineCallback createCoroutine(BinaryFunction block, Object receiver, CoroutineCallback completion) {
        return CoroutineIntrinsicsJvm.createCoroutine(block, receiver, completion);
    }

    public static Object coroutineSuspended() {
        return CoroutineIntrinsicsBase.coroutineSuspended();
    }
}
