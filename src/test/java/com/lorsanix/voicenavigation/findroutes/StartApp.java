package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone's launcher would: the manifest's launcher
 * activity, then the splash's 4.5 s, then a tap on each view whose text (or content description)
 * is named in -Dtaps="A,B" (scrolling the screen's list to a row below the fold), following each
 * screen a tap opens. Prints the screen it ends on and writes it to target/screen.png. Not a test:
 * run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = follow(open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        idleFor(4600);
        activity = follow(activity);
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) continue;
            if (findScrolling(activity, text.trim()) == null)
                throw new AssertionError("No view shows \"" + text.trim() + "\" on " + activity.getClass().getSimpleName());
            tap(activity, text.trim());
            activity = follow(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The view showing the text; when none does, scrolls the screen's list row by row until a row shows it. */
    private View findScrolling(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        RecyclerView list = shownList(root);
        for (int row = 0; find(root, text) == null && list != null && row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            idle();
        }
        return find(root, text);
    }

    private RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private Activity open(Intent intent) throws Exception {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the app's screens that were started, in turn; other intents are only printed. */
    private Activity follow(Activity activity) throws Exception {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                activity = open(next);
            } else {
                System.out.println("Started: " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
            }
        }
        return activity;
    }

    private void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        else if (view.getContentDescription() != null)
            System.out.println("  [" + view.getContentDescription() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
