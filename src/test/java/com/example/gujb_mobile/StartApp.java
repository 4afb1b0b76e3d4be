/*
 * Launches one activity in Robolectric against a StandInServer and captures what it shows. The
 * server starts first and its url goes into the gujb.server property before the activity is built.
 * The main looper then runs for about three seconds so replies can land. Next the window is laid
 * out at 480×800, its visible texts are printed depth first, and the same frame is drawn to
 * target/screen.png. The server is stopped in a finally block even when a step fails.
 */
package com.example.gujb_mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the host's part and no more. Starts the backend stand-in, points
 * gujb.server at it, launches MainActivity (or the activity named by -Dactivity=), prints the
 * texts on screen and writes target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("gujb.server", server.url());
        try {
            // -Dactivity must name an Activity subclass: an unknown name throws
            // ClassNotFoundException, and any other class throws ClassCastException from
            // asSubclass.
            Class<?> cls = Class.forName(System.getProperty("activity", MainActivity.class.getName()));
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class),
                    new Intent().setClassName("com.example.gujb_mobile", cls.getName())).setup().get();
            // 30 rounds of idle plus a 100 ms sleep, about 3 s in all, give replies that arrive
            // off the main thread time to post back before the screen is read.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // Nothing has laid out the window at this point, so it is measured and laid out by
            // hand at exactly the bitmap's size before it is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view, or one under a hidden parent, is skipped with its whole subtree; Buttons
        // and EditTexts count as TextViews, and empty ones print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
