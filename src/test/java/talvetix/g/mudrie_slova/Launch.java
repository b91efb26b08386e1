/*
 * Builds Activity_Image once, waits for its pictures, draws the whole window into a PNG and prints
 * each row's title and description. Rows are read one at a time after scrolling to each, because
 * the RecyclerView binds only rows that are laid out. Activity_ImageTest also uses waitForPictures
 * as its wait after every build; it polls the rows on screen rather than the adapter. The NATIVE
 * graphics mode gives Bitmap and Canvas real pixel drawing for the screenshot.
 */
package talvetix.g.mudrie_slova;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs Activity_Image under Robolectric on the database that the system property
 * firebase.database names (the sample one from stubs/ by default), prints each row and draws the
 * window into target/screen.png. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity_Image activity = Robolectric.buildActivity(Activity_Image.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForPictures(list);
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap rejects a zero width
        // or height.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling make the RecyclerView bind the row, because
            // findViewHolderForAdapterPosition returns null for a position with no bound view.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println(((TextView) row.findViewById(R.id.rTitleTv)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.rDescriptionTv)).getText());
        }
        System.out.println("screen shot: target/screen.png");
    }

    /**
     * Lets the main looper run until every row on screen shows its picture (at most 10 s), then
     * past Picasso's fade-in.
     */
    static void waitForPictures(RecyclerView list) throws InterruptedException {
        // Each try idles 50 ms of looper time and then sleeps 50 ms of real time, so Picasso's
        // worker threads can finish decoding and post their results back.
        for (int tries = 0; tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // An empty list counts as not loaded. So a list with no rows uses all 200 tries, and
            // the method then returns without error, leaving the caller's checks to fail.
            boolean loaded = list.getChildCount() > 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                loaded &= ((ImageView) list.getChildAt(i).findViewById(R.id.rImageView)).getDrawable() != null;
            }
            if (loaded) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
            Thread.sleep(50);
        }
    }
}
