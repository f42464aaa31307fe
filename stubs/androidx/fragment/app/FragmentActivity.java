package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity (served only as an AAR this build can't use):
 * the framework's Activity, with no fragment support.
 */
public class FragmentActivity extends Activity {
}
