/*
 * Clicks MainActivity's button under Robolectric, then steps the faked process list and enabled
 * input methods through several phases, sleeping between checks so the watch task runs. No
 * relaunch is expected while no process is listed, while another package's keyboard is enabled, or
 * while our own process is listed. A single relaunch of MainActivity is expected only once the
 * settings process is listed with our keyboard enabled.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newbicycl.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsWatchTaskTest {

    @Test
    public void bringsMainActivityBackOnceSettingsIsInFrontAndKeyboardEnabled() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        var shadow = shadowOf(activity);
        String ours = activity.getPackageName();
        var tasks = shadowOf(activity.getSystemService(ActivityManager.class));
        // With an empty process list, no app counts as being in front during the first phase.
        tasks.setProcesses(List.of());
        enabled(activity, ours);

        shadow.getContentView().performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());
        // 1500 ms spans about three timer ticks at the 500 ms period.
        Thread.sleep(1500);
        assertNull(shadow.getNextStartedActivity());

        // This task, with MainActivity on top, stays in place for every later phase.
        RunningTaskInfo own = new RunningTaskInfo();
        own.topActivity = new ComponentName(activity, MainActivity.class);
        tasks.setTasks(List.of(own));
        tasks.setProcesses(List.of(new RunningAppProcessInfo("com.android.settings", 1, null)));
        // Settings is in front, but the enabled input method belongs to another package, so
        // nothing should start.
        enabled(activity, "com.other");
        Thread.sleep(1500);
        assertNull(shadow.getNextStartedActivity());

        // Our keyboard is enabled, but our own process is the one listed rather than settings, so
        // nothing should start yet.
        tasks.setProcesses(List.of(new RunningAppProcessInfo(ours, 1, null)));
        enabled(activity, ours);
        Thread.sleep(1500);
        assertNull(shadow.getNextStartedActivity());

        tasks.setProcesses(List.of(new RunningAppProcessInfo("com.android.settings", 1, null)));
        Thread.sleep(1500);
        Intent back = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        // The extra wait checks that the relaunch happens only once.
        Thread.sleep(1500);
        assertNull(shadow.getNextStartedActivity());
    }

    /**
     * Replaces the enabled input method list with one entry, whose service name is the package
     * plus ".Ime".
     */
    private static void enabled(MainActivity context, String app) {
        shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                List.of(new InputMethodInfo(app, app + ".Ime", "Ime", null)));
    }
}
