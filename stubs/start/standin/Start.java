/*
 * The start: runs the program under Robolectric, its host here, playing the device's part. It
 * grants READ_PHONE_STATE, starts the stand-in servers, binds the stand-in store as the device
 * would, and sends the launcher intent of the package to its activity. Then it writes a PNG of the
 * screen (target/start-screen.png), prints the view tree, the native game stand-in's record and the
 * requests the stand-in server got, and closes the activity. It does no job itself.
 * Run it with the README's start command.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File calls = new File(System.getenv("GAME_CALL_LOG"));
        calls.delete();

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StandInServer server = StandInServer.start(80, new File("stubs/data"));
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        StandInStore store = Robolectric.setupService(StandInStore.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, StandInStore.class), store.onBind(bind));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch).setup();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== screen: " + png.getPath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        System.out.println("== view tree");
        printTree(screen, "");
        System.out.println("== native game stand-in's record");
        if (calls.exists()) {
            for (String line : Files.readAllLines(calls.toPath())) {
                System.out.println(line);
            }
        }
        System.out.println("== requests the stand-in server got");
        for (StandInServer.Request request : server.requests()) {
            String line = request.toString();
            System.out.println(line.length() > 160 ? line.substring(0, 160) + "..." : line);
        }

        controller.pause().stop().destroy();
        System.out.println("== closed: " + main.getName());
    }

    private static void printTree(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " @" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
