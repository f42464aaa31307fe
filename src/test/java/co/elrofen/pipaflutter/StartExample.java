package co.elrofen.pipaflutter;

import static co.elrofen.pipaflutter.MainActivityTest.AES;
import static co.elrofen.pipaflutter.MainActivityTest.FINGERPRINT;
import static co.elrofen.pipaflutter.MainActivityTest.NORRILIN;
import static co.elrofen.pipaflutter.MainActivityTest.REGULAR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devicekeystore.DeviceKeyStoreProvider;

/**
 * Starts the app under Robolectric and, as the Dart side, sends one call on each channel and
 * prints its answer. Not part of the test run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        DeviceKeyStoreProvider.install();
        DartSide dart = new DartSide(Robolectric.setupActivity(MainActivity.class));
        System.out.println("regular closeAllNotifications -> "
                + dart.call(REGULAR, "closeAllNotifications", null));
        System.out.println("fingerprint check_fp -> " + dart.call(FINGERPRINT, "check_fp", null));
        System.out.println("norrilin init -> " + dart.call(NORRILIN, "init", null));
        System.out.println("pipa-core-api-flutter checkAES -> " + dart.call(AES, "checkAES", null));
    }
}
