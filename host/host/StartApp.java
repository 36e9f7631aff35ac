package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.util.List;

import backend.BackEnd;

/**
 * The start: the stand-in back end, then the app's launcher activity under Robolectric, run for
 * start.seconds (default 15) of the looper clock, on a device whose user gave VPN consent before. Prints every screen it reaches with its visible
 * texts and writes target/screenshot.png of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackEnd.start();
        // the device's user gave VPN consent before
        ShadowVpnService.setPrepareResult(null);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity current = Robolectric.buildActivity(launcher, launch).setup().get();
        String shown = null;
        long seconds = Long.getLong("start.seconds", 15);
        for (long ms = 0; ms <= seconds * 1000; ms += 100) {
            Dialog dialog = Host.shownDialog();
            List<String> texts = Host.visibleTexts(current.getWindow().getDecorView());
            String screen = current.getClass().getSimpleName() + " " + texts
                    + (dialog == null ? "" : " dialog " + Host.visibleTexts(dialog.getWindow().getDecorView()));
            if (!screen.equals(shown)) {
                System.out.println("SCREEN " + screen.replace('\n', ' '));
                shown = screen;
            }
            Host.run(100);
            Activity next = Host.follow(current);
            if (next != null) {
                current = next;
            }
        }
        File png = new File("target/screenshot.png");
        Host.screenshot(current, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
