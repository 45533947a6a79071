/*
 * Polls which app is in the foreground and opens MainActivity in a fresh task once the system
 * Settings app is on top and this app's keyboard is in the enabled input method list, then stops
 * itself. As a TimerTask, run() is called by a Timer on each tick until cancel() removes it. On
 * newer API levels the foreground package comes from the running process list, and on older ones
 * from the top running task. The task lookup is tried again if the first lookup throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newbicycl.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

public class SettingsWatchTask extends TimerTask {

    ActivityManager activityManager;
    Context context;

    @SuppressLint("Instantiatable")
    public SettingsWatchTask(Context mContext, boolean enable) {
        this.context = mContext;
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void run() {
        // Default; run() returns if every lookup below fails.
        String currentApp = "com.android.settings";
        try {

            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                componentInfo.getPackageName().equals(context.getPackageName());
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> tasks =
                        activityManager.getRunningAppProcesses();
                // Treats the first listed process as the foreground one; an empty list throws and
                // sends control to the task-based fallback.
                currentApp = tasks.get(0).processName;
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                currentApp = tasks.get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            try {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                currentApp = tasks.get(0).topActivity.getPackageName();
            } catch (Exception e1) {
                // When both lookups fail, this tick does nothing and the task stays scheduled for
                // the next one.
                return;
            }
        }

        if (currentApp.equals("com.android.settings") && isKeyboardEnabled(context)) {
            Intent i = new Intent(context, MainActivity.class);
            // NEW_TASK lets a non-Activity context
            // start the activity, and CLEAR_TASK replaces the task's existing activities.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
            // Cancelling after the launch keeps later ticks from opening MainActivity again.
            cancel();
        }
    }

    private boolean isKeyboardEnabled(Context context) {//To check if our keyboard is set in the enabled list or not
        InputMethodManager input = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Matching is done on the list's string form, so any enabled input method whose text
        // contains this package name counts.
        String inputIds = input.getEnabledInputMethodList().toString();

        if (inputIds.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
