/*
 * Starts the app from its launcher activity against the replies loaded from stubs/replies and
 * walks it forward on its own, printing each screen as it changes. Each loop pass looks at the
 * current activity and takes one action. A started intent opens the next screen; a visible
 * agreement dialog is accepted; a login form is filled from the account in doLogin.json; otherwise
 * the main looper is advanced by one second. The run ends after five such waits in a row with no
 * new screen, and show keeps the last printout and toast count so that only changes are printed.
 */
package cn.garteno.xcf.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not part of the test run: serves the replies in stubs/replies from the
 * stand-in backend, launches the app's launcher activity as the system does, and goes through the screens
 * as far as the replies carry it (agrees, logs in with the demo account of doLogin.json, waits out the
 * advertisement), printing each screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Resolved against the working directory the test runs in.
     */
    private static final File REPLIES = new File("stubs/replies");
    /**
     * Last printed screen key, compared by show to suppress repeats.
     */
    private String shown;
    /**
     * Number of toasts already printed.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.shared();
        backend.load(REPLIES);
        // The Email and Password fields of this reply file supply what the loop types into the
        // login form.
        JSONObject account = new JSONObject(new String(Files.readAllBytes(
                new File(REPLIES, "api/PhoneServlet/doLogin.json").toPath()), StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] backend " + backend.baseUrl() + " serving " + REPLIES);
        System.out.println("[start] application " + app.getClass().getName());
        // the user allows what the app asks for when the system asks
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every requested permission is granted up front, so no runtime permission prompt blocks
        // the walk.
        shadowOf(app).grantPermissions(permissions);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = open(intent);
        // idle is reset only when a new screen opens and grows only on one-second waits. Agreeing
        // or logging in does not count, so the run ends five seconds after the last new screen.
        for (int idle = 0; idle < 5; ) {
            Activity activity = screen.get();
            show(activity);
            Intent next = shadowOf(app).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null) {
                // The old screen is paused and stopped, as when another activity covers it. It is
                // destroyed only if it finished itself, so screens still in the back stack stay
                // alive.
                screen.pause().stop();
                if (activity.isFinishing()) {
                    screen.destroy();
                }
                screen = open(next);
                idle = 0;
            } else if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.text_agree) != null) {
                System.out.println("  -> agree");
                dialog.findViewById(R.id.text_agree).performClick();
            } else if (activity.findViewById(R.id.et_email) != null && !activity.isFinishing()) {
                System.out.println("  -> log in as " + account.getString("Email"));
                ((EditText) activity.findViewById(R.id.et_email)).setText(account.getString("Email"));
                ((EditText) activity.findViewById(R.id.et_pwd)).setText(account.getString("Password"));
                activity.findViewById(R.id.login_btn).performClick();
            } else {
                // With nothing to act on, the main looper clock moves one second so that timed
                // steps, such as advertisement slides, can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                idle++;
            }
            Screens.settle();
        }
        System.out.println("[start] nothing more happens on " + screen.get().getClass().getSimpleName());
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume, so it is visible before its
        // texts are read.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Screens.settle();
        return controller;
    }

    /** Prints the screen when what it shows has changed: its texts, an open dialog's texts, a new toast. */
    private void show(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // Activity class name plus the joined texts form the key, so an unchanged screen prints
        // only once.
        String now = activity.getClass().getName() + "\n    " + String.join(" | ", texts);
        if (!now.equals(shown)) {
            System.out.println("== " + now);
            shown = now;
        }
        // shownToastCount only grows; comparing it with the stored count prints each new toast
        // exactly once.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first walk that skips hidden subtrees. An empty field contributes its hint in
     * brackets, and a field whose input type carries the password variation bit is masked. Other
     * non-empty text is added as is, and an image with a drawable adds a picture marker.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
            texts.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof EditText && (((EditText) view).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
            texts.add("********");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            texts.add("[picture]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
