/*
 * Reads the activity class name from a system property, builds and sets up that activity, and
 * idles the main looper so posted layout work is done before drawing. It then renders the decor
 * view into an ARGB_8888 bitmap of its laid-out size and walks the view tree. NATIVE graphics mode
 * makes Canvas drawing produce real pixels in the saved picture.
 */
package in.talsara.instavolumetorch;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs an activity of the manifest (MainActivity unless -Dactivity names another)
 * under Robolectric through InstaTorchApp, saves its window to target/screens/NAME.png and
 * prints the texts it shows. Not part of the plain test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("activity", "in.talsara.instavolumetorch.ui.activity.MainActivity");
        // An unknown name fails here with ClassNotFoundException. The cast checks nothing, since
        // generic types are erased.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup and idling having
        // laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + type.getSimpleName() + ".png");
        // mkdirs creates target/screens on the first run. Its result is ignored, so a folder that
        // already exists is fine.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + ", picture in " + file);
        printTexts(root);
    }

    /**
     * Visits views depth-first in child order. A TextView, including any subclass, is printed only
     * when isShown (it and every ancestor visible) and its text is not empty; any ViewGroup's
     * children are then visited in turn.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
