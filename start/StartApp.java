import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;

import vpn.android.huawei.ui.splash.SplashActivity;

/**
 * The start command's host driver (not a test): it plays Android's part under Robolectric. It brings
 * up NEJumperApplication and the launcher SplashActivity, runs the main looper in real time while the
 * app follows its own start chain against the API at -Dvpn.api.url, starts each activity the app
 * starts, and once no new screen has come for a while prints the screen that shows and saves a
 * screenshot of it (with its dialog, if one is open). The app's data is kept in target/start-data
 * between runs, as a device keeps it between starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    private static final Path DATA = new File("target/start-data").getAbsoluteFile().toPath();

    @Test
    public void start() throws Exception {
        // The kept data goes into the app's data folder before the application is created, as a
        // phone's data is there before the app starts.
        Path appData = RuntimeEnvironment.getTempDirectory().createIfNotExists("vpn.android.huawei-dataDir");
        copy(DATA, appData);
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<? extends Activity> shown = Robolectric.buildActivity(SplashActivity.class).setup();
        long end = System.currentTimeMillis() + 60_000, quietUntil = System.currentTimeMillis() + 8_000;
        while (System.currentTimeMillis() < Math.min(end, quietUntil)) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown.pause().stop();
                if (shown.get().isFinishing()) {
                    shown.destroy();
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(screen, next).setup();
                quietUntil = System.currentTimeMillis() + 8_000;
            }
        }

        Activity activity = shown.get();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Screenshot: " + png);

        copy(app.getDataDir().toPath(), DATA);
    }

    /** Replaces to's contents by a copy of from's (if from exists). */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(to)).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
