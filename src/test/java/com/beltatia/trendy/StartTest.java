/*
 * Launches Splash by itself and checks that the next activity it starts, waited for up to the
 * 30000 limit, is lists.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.beltatia.trendy.host.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void splashHandsOverToLists() {
    AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
    Intent next = AppHost.waitForStart(30000);
    assertNotNull(next);
    assertEquals(lists.class.getName(), next.getComponent().getClassName());
  }
}
