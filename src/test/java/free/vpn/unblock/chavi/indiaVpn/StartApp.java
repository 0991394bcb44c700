/*
 * Drives the app's start through Launcher into VPNHome, prints each view's text or image name as
 * an indented tree, and draws the home window into a 360 by 640 bitmap saved as PNG. The optional
 * base URL is stored after Launcher's setup and before VPNHome is built.
 */
package free.vpn.unblock.chavi.indiaVpn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;
import free.vpn.unblock.chavi.indiaVpn.launcher.Launcher;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, the Android host here: starts Launcher, launches the
 * activity it opens, prints the texts on that screen and saves a screenshot to target/home.png.
 * Run: mvn test -Dtest=StartApp [-DbaseUrl=http://127.0.0.1:8080]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        if (System.getProperty("baseUrl") != null)
            new SetLocalPreferences(launcher).setBaseUrl(System.getProperty("baseUrl"));
        // The intent Launcher started names the home screen; if Launcher started none, this is
        // null and the next line throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher opened " + next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(VPNHome.class, next).setup().get();
        View decor = home.getWindow().getDecorView();
        printTexts(decor, "");
        // Measuring and laying out at the bitmap's exact size gives the views real bounds; drawn
        // unmeasured, they would have zero size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist; try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Walks the tree depth-first, adding two spaces per level; a hidden view puts (hidden) into
     * the indent, so its whole subtree is marked. Buttons are TextViews and print their label,
     * images print their resource entry name, and other views print only when they have an id.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            indent = indent + "(hidden) ";
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView)
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            System.out.println(indent + id + ": image " + view.getResources().getResourceEntryName(
                    shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
        else if (!id.isEmpty())
            System.out.println(indent + "[" + id + "] " + view.getClass().getSimpleName());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
