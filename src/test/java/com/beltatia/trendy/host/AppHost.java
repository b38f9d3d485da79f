package com.beltatia.trendy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.beltatia.trendy.NoticiasActivity;
import com.beltatia.trendy.Splash;
import com.beltatia.trendy.lists;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Runs the app in Robolectric as a device would: its looper, its threads, and the activities it starts. */
public final class AppHost {
  private AppHost() {}

  /** Runs the main looper, ten times faster than the clock, while the app's threads work, until done. */
  public static boolean runUntil(BooleanSupplier done, long timeoutMillis) {
    // timeoutMillis is real time, so the app's own clock can advance about ten times as far.
    long end = System.currentTimeMillis() + timeoutMillis;
    while (System.currentTimeMillis() < end) {
      // Each pass moves the main looper 200 ms ahead and then sleeps 20 ms of real time. That
      // ratio gives the tenfold speed.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      if (done.getAsBoolean()) {
        return true;
      }
      try {
        // The real sleep gives the app's worker threads time to progress before the looper runs
        // again.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // Restores the interrupt flag for the caller and reports the interrupt like a timeout.
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return false;
  }

  /** Runs the app for a while of its own time. */
  public static void run(long millis) {
    // run(5000) waits 500 ms of real time, which is about 5 s of looper time. A value under 10
    // gives 0, so nothing runs.
    runUntil(() -> false, millis / 10);
  }

  /** The next Intent that the app asked to start an activity with, or null. */
  public static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedActivity();
  }

  /** Starts the activity that the intent names, up to resumed and visible. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T launch(Intent intent) {
    try {
      Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
      // An Intent with no component fails here with a NullPointerException.
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Starts the app from its launcher, Splash, and runs it until lists shows the news list. */
  public static lists startApp() {
    Context context = RuntimeEnvironment.getApplication();
    launch(new Intent(context, Splash.class).setAction(Intent.ACTION_MAIN));
    // Null if Splash asks for nothing within 30 s, and launch then fails.
    Intent toLists = waitForStart(30000);
    lists main = launch(toLists);
    // The result is ignored, so lists is returned even if no rows ever appear.
    runUntil(() -> noticias(main) != null && newsShown(noticias(main)) > 0, 60000);
    return main;
  }

  /** Waits for the app to ask for an activity, and gives its Intent. */
  public static Intent waitForStart(long timeoutMillis) {
    Intent[] next = new Intent[1];
    // nextStarted removes the Intent from the queue, so the one it returns must be kept. A lambda
    // cannot assign a local, hence the array.
    runUntil(() -> (next[0] = nextStarted()) != null, timeoutMillis);
    return next[0];
  }

  /** The Noticias tab's activity, once lists holds it. */
  public static NoticiasActivity noticias(lists main) {
    return (NoticiasActivity) main.getLocalActivityManager().getActivity("noticias");
  }

  /** How many rows the shown page of the news list holds. */
  public static int newsShown(NoticiasActivity noticias) {
    // Counts the adapter's items, not the rows laid out on screen.
    RecyclerView list = find(noticias.getWindow().getDecorView(), RecyclerView.class);
    return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
  }

  /** The first view of the type under the view, or null. */
  public static <V extends View> V find(View view, Class<V> type) {
    // isShown needs every ancestor visible. A hidden match is passed over, but its children are
    // still searched.
    if (type.isInstance(view) && view.isShown()) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        V found = find(group.getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Texts of the shown TextViews under the view, in order. */
  public static void visibleTexts(View view, List<String> out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        out.add(text.toString());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        visibleTexts(group.getChildAt(i), out);
      }
    }
  }

  /** Lays the window out at a phone's size and writes it as a PNG. */
  public static void screenshot(Activity activity, String path) throws IOException {
    View root = activity.getWindow().getDecorView();
    int width = 1080;
    int height = 1920;
    root.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    // Layout must come before draw, or views draw at their old size, possibly zero.
    root.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(path)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
