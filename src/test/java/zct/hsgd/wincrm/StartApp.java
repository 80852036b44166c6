/*
 * Starts the app the way a launcher would and records what its first screen shows. start runs
 * StubServer on its default port and stops it in finally. show finds the launcher activity through
 * the package manager, builds it with setup and visible, and idles the paused main looper. It then
 * collects the visible texts from the window and from any showing dialog, prints them, and draws
 * both into target/start.png. Native graphics mode makes drawing into the Bitmap produce real
 * pixels.
 */
package zct.hsgd.wincrm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The app's start, as the host does it: the back-end stand-in runs on loopback, then the launcher
 * activity named in the manifest starts (so the Application runs first); the texts on the screen
 * are printed and the screen is written to target/start.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server starts before the activity so it is there during the app's start. Stopping it
        // in finally frees the port even when show throws.
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private void show() throws Exception {
        // checkActivities(true) makes starting an activity that the manifest does not declare
        // fail, as it would on a device.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A MAIN intent with the LAUNCHER category, limited to this package, finds the activity
        // the manifest marks as the launcher. The first match is used, and an empty list would
        // throw at get(0).
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        // setup drives the activity through create, start and resume. visible attaches its window
        // so the views are measured and laid out before drawing.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // The main looper is paused, so tasks posted during the start run only when it is idled
        // here.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is looked at, and only while it is showing.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            collectTexts(dialogView, texts);
        }
        System.out.println("screen texts:");
        for (String text : texts) {
            System.out.println("  " + text);
        }

        // A view that was never laid out has a size of 0, and createBitmap refuses 0, so each side
        // is at least 1 pixel.
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            // Dims the screen with half-transparent black, then shifts the canvas so the dialog is
            // drawn centred over it.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File("target/start.png");
        // Creates target if it is missing; the path is relative to the working directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first. Any view that is not VISIBLE is skipped together with its
     * children, and each non-empty TextView text is added in tree order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
