/*
 * Runs as a Robolectric test that starts a local stub server, grants the location permissions and
 * then walks the app from its launcher activity through up to five screens. For each screen it
 * runs the main looper until pending work has settled, prints the visible texts of the window and
 * of any popup that is showing, renders both into a PNG, and moves on to the activity that the
 * screen started. The run ends when a screen starts no further activity, or early when no launcher
 * activity can be found or loaded.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start: runs the backend stand-in, then the manifest's launcher activity under Robolectric, follows the
 * activities it starts, prints each screen's texts and writes target/start-N.png. Run: mvn -B -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("backend stand-in at " + server.url());
        // the phone's setting after the user allowed the manifest's location permissions
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Setting the package keeps the query to this app's own launcher activities; only the
        // first match is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<android.content.pm.ResolveInfo> launchers = RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("the manifest names no launcher activity");
            return;
        }
        String launcher = launchers.get(0).activityInfo.name;
        // A class that cannot be loaded ends the run with a message rather than a failure.
        Class<? extends Activity> next;
        try {
            next = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher " + launcher + " is not in the build yet (see README)");
            return;
        }
        Intent intent = main;
        // The cap of five keeps screens that keep starting one another from looping for ever.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before their texts are read.
            Activity activity = Robolectric.buildActivity(next, intent).setup().get();
            settle();
            System.out.println("== screen " + screen + ": " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            // a popup the screen shows (e.g. the consent prompt), in its own window over the screen, centred
            android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Only a popup still showing is included; its root view brings in the whole popup
            // window.
            View over = popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
            if (over != null) printTexts(over, "  [popup] ");
            writePng(root, over, new File("target/start-" + screen + ".png"));
            // Robolectric records started activities instead of launching them; the next recorded
            // Intent is passed on to the next screen, so its extras arrive too.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            next = null;
            if (intent != null && intent.getComponent() != null) {
                next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        }
    }

    /** Lets the screen's requests to the stand-in answer and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and 100 ms sleeps give background requests about two seconds to
        // answer and post their results to the main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Then runs main-looper tasks scheduled up to four seconds ahead, such as delayed posts.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    private static void printTexts(View view, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void writePng(View root, View over, File file) throws Exception {
        // The window is laid out again at a fixed 1080 by 1920 pixels before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        if (over != null) {
            // AT_MOST lets the popup keep its own size up to the screen's, and the translation
            // centres it: a 600 by 400 popup is drawn from (240, 760).
            over.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            over.layout(0, 0, over.getMeasuredWidth(), over.getMeasuredHeight());
            canvas.translate((1080 - over.getWidth()) / 2f, (1920 - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        // PNG is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + file + ")");
    }
}
