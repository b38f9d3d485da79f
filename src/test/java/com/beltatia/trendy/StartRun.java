package com.beltatia.trendy;

import com.beltatia.trendy.host.AppHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): launches Splash, runs the app until the main screen shows,
 * prints the texts on it and writes target/start.png. Not one of the tests: its name matches no
 * Surefire pattern, so only -Dtest=StartRun runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
  @Test
  public void start() throws Exception {
    lists main = AppHost.startApp();
    // Gives the main screen 3 s to fill before its texts are read.
    AppHost.run(3000);
    List<String> texts = new ArrayList<>();
    AppHost.visibleTexts(main.getWindow().getDecorView(), texts);
    System.out.println("=== The main screen shows:");
    for (String text : texts) {
      System.out.println(text);
    }
    // The screenshot needs the native graphics mode set on the class.
    AppHost.screenshot(main, "target/start.png");
    System.out.println("=== Screenshot: target/start.png");
  }
}
