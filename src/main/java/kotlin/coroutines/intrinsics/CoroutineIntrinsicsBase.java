package kotlin.coroutines.intrinsics;

abstract class CoroutineIntrinsicsBase extends CoroutineIntrinsicsJvm {
    /**
     * Always the same enum constant, so callers can test by reference.
     */
    public static Object coroutineSuspended() {
        return CoroutineMarker.COROUTINE_SUSPENDED;
    }
}
