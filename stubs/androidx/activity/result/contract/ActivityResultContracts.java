// Stand-in for AndroidX Activity's ActivityResultContracts: StartActivityForResult only.
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    public static final class StartActivityForResult {
    }
}
