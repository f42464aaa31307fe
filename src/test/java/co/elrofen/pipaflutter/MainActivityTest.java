/*
 * Holds the four channel names the other tests import. It checks that after launch each channel
 * answers one known method and answers notImplemented to an unknown one.
 */
package co.elrofen.pipaflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String REGULAR = "co.elrofen.pipaflutter.regular_channel";
    static final String FINGERPRINT = "co.elrofen.pipaflutter.fingerprint_channel";
    static final String NORRILIN = "co.elrofen.pipaflutter.norrilin_channel";
    /**
     * The AES channel carries the core API plug-in's name rather than the app's package prefix.
     */
    static final String AES = "co.elrofen.pipa-core-api-flutter";

    @Test
    public void launchLeavesEachChannelAnswering() {
        DartSide dart = new DartSide(Robolectric.setupActivity(MainActivity.class));

        DartSide.Answer regular = dart.call(REGULAR, "closeAllNotifications", null);
        assertEquals("success", regular.kind);
        assertEquals(true, dart.call(FINGERPRINT, "kill_fp", null).value);
        DartSide.Answer norrilin = dart.call(NORRILIN, "init", null);
        assertEquals("success", norrilin.kind);
        DartSide.Answer aes = dart.call(AES, "checkAES", null);
        assertEquals("success", aes.kind);
        assertNull(aes.value);

        // An unknown method must be answered notImplemented on each channel, not with an error or
        // no reply; the channel name is the assertion message.
        for (String channel : new String[]{REGULAR, FINGERPRINT, NORRILIN, AES}) {
            assertEquals(channel, "notImplemented", dart.call(channel, "noSuchMethod", null).kind);
        }
    }
}
