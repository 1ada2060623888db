/*
 * Returns the shared COROUTINE_SUSPENDED marker from CoroutineSingletons.
 */
package kotlin.coroutines.intrinsics;

abstract class CoroutineIntrinsicsBase extends IntrinsicsKt__IntrinsicsJvmKt {
    public static Object coroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
