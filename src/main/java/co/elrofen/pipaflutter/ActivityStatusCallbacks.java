/*
 * Callback contract for an activity's new intents, resumes and pauses.
 */
package co.elrofen.pipaflutter;

import android.app.Activity;
import android.content.Intent;

public interface ActivityStatusCallbacks {

    void onIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);


}
