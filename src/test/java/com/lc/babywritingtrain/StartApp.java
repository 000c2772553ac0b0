/*
 * Starts the server and prints its URL. Launches WelcomeActivity as a launcher start and prints
 * it. Taps agree in its dialog, follows into NavigationActivity, waits until a showing dialog with
 * a btn_take view appears, and prints that screen. show prints the activity name, each visible
 * fragment's texts, the texts of the whole window and those of any showing dialog.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the app's own start in its host against the stand-in server, printing each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void startsAtWelcome() {
        startServer();
        System.out.println("stand-in server: " + server.url());
        Activity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        show(welcome);
        // Tapping agree is what leads on to NavigationActivity.
        dialog().findViewById(R.id.tv_agree).performClick();
        NavigationActivity home = follow(NavigationActivity.class);
        // Calls dialog() afresh for each part of the check, so it passes only once the latest
        // dialog is showing and holds btn_take.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btn_take) != null);
        show(home);
    }

    private static void show(Activity activity) {
        System.out.println("== activity: " + activity.getClass().getSimpleName());
        // Only a FragmentActivity has support fragments to list; any other activity prints just
        // its window texts.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) System.out.println("   visible tab: " + f.getClass().getSimpleName() + ": " + texts(f.getView()));
            }
        }
        System.out.println("   screen: " + texts(activity.getWindow().getDecorView()));
        Dialog d = dialog();
        // Prints the name of the class the dialog's class extends, followed by every text in its
        // window.
        if (d != null && d.isShowing()) System.out.println("   dialog: " + d.getClass().getSuperclass().getSimpleName() + ": " + texts(d.getWindow().getDecorView()));
    }
}
