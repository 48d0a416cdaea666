/*
 * Launches MainActivity under Robolectric with a fixed device id and lets the main looper run what
 * setup posted. It then prints the header text and every row of the main option list, and draws
 * the whole window into a PNG under target/screenshots. Native graphics mode is what makes the
 * draw produce real pixels rather than an empty bitmap.
 */
package br.com.alnerel.comanda1;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.comanda.data.TextCount;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app in its host, Robolectric, which plays the device. Not a test
 * (surefire's default names leave it out): `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The device id is set before the activity is built, so setup already runs with it.
        ServerProcess.deviceId(RuntimeEnvironment.getApplication(), "a1b2c3d4e5f60718");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued during setup, so the header and list are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(((TextView) main.findViewById(R.id.textView15)).getText());
        ListView list = main.findViewById(R.id.listView2);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + i + ". " + ((TextCount) list.getAdapter().getItem(i)).text);
        View root = main.getWindow().getDecorView().getRootView();
        // The size comes from the laid-out root view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // Creates target/screenshots when it is missing, otherwise opening the stream would fail.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot -> " + out);
    }
}
