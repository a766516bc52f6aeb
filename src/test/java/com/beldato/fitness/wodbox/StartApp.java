/*
 * Boots the app under Robolectric with native graphics and follows the launcher to the first
 * activity it starts. It lays that screen out at a fixed 480×800 pixels, prints its class,
 * action-bar title and visible texts, then draws it into a bitmap saved as a PNG. The start method
 * drives the whole flow, and printTexts walks the view tree.
 */
package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.WebStandIn;

/** The start: runs the app in Robolectric from its launcher, prints the screen it opens and saves a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebStandIn.start();
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The launcher's next started intent names the screen class, so whichever screen the
        // launcher picks is loaded by name and built the same way.
        Class<?> next = Class.forName(Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(next.asSubclass(Activity.class)).setup().visible();
        View root = screen.get().getWindow().getDecorView();
        // Exact specs force a 480×800 layout, so the drawing fills the bitmap of the same size
        // made below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen: " + next.getSimpleName() + " - " + screen.get().getActionBar().getTitle());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder has to exist or the
        // stream cannot be opened.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png);
    }

    /**
     * The walk is depth-first. An invisible view is skipped with its whole subtree, and any
     * TextView subclass with non-empty text prints indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
