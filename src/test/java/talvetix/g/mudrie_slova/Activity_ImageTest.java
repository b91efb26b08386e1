/*
 * Robolectric tests for Activity_Image, ActNov_ActivityRealTime and PostDetailActivity, run
 * against the JSON file that the firebase.database system property names. Most tests call start(),
 * which builds Activity_Image and waits for its row pictures. They then act through clicks, menu
 * items and back presses, idling the main looper by hand after each step, because queued work runs
 * only when told. Tests that need other data write a temporary file through database() before
 * building the activity, and the @After method restores the sample path. Preferences saved by one
 * start() are read by a later start() in the same test, which is how sort and column choices are
 * checked across restarts.
 */
package talvetix.g.mudrie_slova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Activity_ImageTest {

    /**
     * Read once when the class loads, so it keeps the path the run was given; it must be set,
     * because System.setProperty rejects a null value.
     */
    private static final String SAMPLE = System.getProperty("firebase.database");

    ActivityController<Activity_Image> controller;
    Activity_Image activity;
    RecyclerView list;

    @After
    public void sampleDatabase() {
        // Runs after every test, so data pointed at by database() never carries into the next one.
        System.setProperty("firebase.database", SAMPLE);
    }

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume; a second start() in one
        // test builds a fresh activity that reads what the first one saved.
        controller = Robolectric.buildActivity(Activity_Image.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        Launch.waitForPictures(list);
    }

    private void idle(long millis) {
        // Robolectric holds main-looper tasks until told; this runs those that fall due within the
        // given span of simulated time, which is how toasts, delays and the two-second back window
        // move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Points the database at a file holding the given JSON. */
    private void database(String json) throws Exception {
        // The file is removed when the JVM exits, and it is written as UTF-8, the encoding Query
        // reads it with.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database", file.getPath());
    }

    @Test
    public void startListsTheDatabaseWithPictures() throws Exception {
        start();

        // The sample file holds three entries, and the first row shows entry №1 with its saying;
        // the progress bar is gone once rows exist.
        assertEquals("MUDRIE_SLOVA", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("№1", ((TextView) row.findViewById(R.id.rTitleTv)).getText().toString());
        assertEquals("Терпение и труд всё перетрут",
                ((TextView) row.findViewById(R.id.rDescriptionTv)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.rImageView)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.LL_progressbar).getVisibility());
    }

    @Test
    public void emptyDatabaseShowsTheProgressBar() throws Exception {
        // An empty tree has no MUDRIE_SLOVA node, so the adapter has no rows. start() is avoided
        // here because waitForPictures counts an empty list as not loaded and would spend all 200
        // tries.
        database("{}");
        activity = Robolectric.buildActivity(Activity_Image.class).setup().get();
        idle(500);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.LL_progressbar).getVisibility());
    }

    private void openFirstRow() {
        list.getChildAt(0).performClick();
        // Lets the work posted by the click run before the test looks.
        idle(100);
    }

    @Test
    public void tapOnRowOpensThePicture() throws Exception {
        start();
        openFirstRow();

        // An open picture shows the RL_img panel, narrows the list to width 0, captions the
        // picture mudrie_slova_1.jpg and sets the activity title to "0".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RL_img).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.img)).getDrawable());
        assertEquals(0, list.getLayoutParams().width);
        assertEquals("mudrie_slova_1.jpg", ((TextView) activity.findViewById(R.id.txt_img)).getText().toString());
        assertEquals("0", activity.getTitle().toString());
    }

    @Test
    public void rowWithEmptyTitleLeavesThePanelClosed() throws Exception {
        // One entry with an empty title and a local picture, so waitForPictures can finish without
        // the sample data.
        database("{\"MUDRIE_SLOVA\": {\"a\": {\"title\": \"\", \"description\": \"d\", \"image\": \"file://"
                + new File("stubs/image1.jpg").getAbsolutePath() + "\"}}}");
        start();
        openFirstRow();

        // The tap leaves the panel closed, and back then acts as it does on the list, asking for a
        // second press to leave.
        assertEquals(View.GONE, activity.findViewById(R.id.RL_img).getVisibility());
        activity.onBackPressed();
        assertEquals("Для выхода нажмите еще раз...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheOpenPictureAsJpeg() throws Exception {
        // Deleted first so that a file left by an earlier run cannot pass the read below.
        File saved = new File("/sdcard/MUDRIE_SLOVA_2020/mudrie_slova_1.jpg");
        saved.delete();
        start();
        openFirstRow();
        // Child 1 of the button bar is the save button.
        View save = ((ViewGroup) activity.findViewById(R.id.LL_img_buttons)).getChildAt(1);
        save.performClick();

        byte[] jpeg = Files.readAllBytes(saved.toPath());
        saved.delete();
        // Counted after the successful save, so any toast from the failing saves below would raise
        // it.
        int toasts = ShadowToast.shownToastCount();
        saved.mkdir(); // a folder in the file's place makes the write fail
        save.performClick();
        activity.saveImageRek();
        saved.delete();
        // Neither the button nor a direct saveImageRek call shows a toast when the write fails.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The successful save asked the media scanner to index the file, and its toast is still
        // the latest one.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("Сохранено в \nMUDRIE_SLOVA_2020/mudrie_slova_1.jpg", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndCloseButtonCloseThePicture() throws Exception {
        start();
        openFirstRow();
        // With the picture open, back only closes it: the list gets its full width again, no exit
        // toast appears and the activity keeps running.
        activity.onBackPressed();

        assertEquals(View.GONE, activity.findViewById(R.id.RL_img).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getLayoutParams().width);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After the picture is reopened, child 2 of the button bar closes it the same way.
        openFirstRow();
        ((ViewGroup) activity.findViewById(R.id.LL_img_buttons)).getChildAt(2).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.RL_img).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getLayoutParams().width);
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        start();
        // Trace: the first back shows the toast. After 2.1 s that window has passed, so the second
        // back only opens a new one. The third back, within it, finishes the activity.
        activity.onBackPressed();
        assertEquals("Для выхода нажмите еще раз...", ShadowToast.getTextOfLatestToast());
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Once destroyed and with its adapter detached, the activity still keeps the progress bar
        // hidden.
        controller.destroy();
        list.setAdapter(null);
        idle(200);
        assertEquals(View.GONE, activity.findViewById(R.id.LL_progressbar).getVisibility());
    }

    private void menu(int id) {
        // Delivers the menu item to the activity as a tap on it would.
        shadowOf(activity).clickMenuItem(id);
        idle(100);
    }

    private LinearLayoutManager layoutManager() {
        return (LinearLayoutManager) list.getLayoutManager();
    }

    @Test
    public void sortReversesTheListAndIsAppliedAtTheNextStart() throws Exception {
        start();
        menu(R.id.action_sort);
        // The dialog opens with checkbox_novi shown. Choosing RL_starie reverses the list, closes
        // the dialog and saves "stari" under the key "novi".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox_novi).getVisibility());
        dialog.findViewById(R.id.RL_starie).performClick();

        assertTrue(layoutManager().getReverseLayout());
        assertFalse(dialog.isShowing());
        assertEquals("stari", activity.getPreferences(Context.MODE_PRIVATE).getString("novi", null));

        // The next start reads that preference: the list comes up reversed and the dialog marks
        // checkbox_stari instead. Choosing RL_novie undoes the reversal.
        start();
        assertTrue(layoutManager().getReverseLayout());
        menu(R.id.action_sort);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox_stari).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.checkbox_novi).getVisibility());
        dialog.findViewById(R.id.RL_novie).performClick();
        assertFalse(layoutManager().getReverseLayout());

        menu(R.id.action_sort);
        dialog = ShadowDialog.getLatestDialog();
        // The back view also closes the dialog.
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortDialogDoesNotOpenWhileThePictureIsOpen() throws Exception {
        start();
        openFirstRow();
        // No dialog appears while a picture is open; Robolectric clears the latest dialog between
        // tests, so null means none was shown in this one.
        menu(R.id.action_sort);

        assertNull(ShadowDialog.getLatestDialog());
    }

    private int columns() {
        return ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
    }

    @Test
    public void columnsCycleOneToFourAndAreReadAtTheNextStart() throws Exception {
        start();
        menu(R.id.action_view);
        // The presses step through 2, 3, 4, 1, 2, and the last count is saved as the text "2"
        // under key "1".
        assertEquals(2, columns());
        menu(R.id.action_view);
        menu(R.id.action_view);
        assertEquals(4, columns());
        menu(R.id.action_view);
        assertEquals(1, columns());
        menu(R.id.action_view);
        assertEquals("2", activity.getPreferences(Context.MODE_PRIVATE).getString("1", null));

        // A new start reads the saved 2, so one press gives 3.
        start();
        assertEquals(2, columns());
        menu(R.id.action_view);
        assertEquals(3, columns());

        // A saved value that is not a number is read as one column, so the next press gives 2.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString("1", "x").commit();
        start();
        menu(R.id.action_view);
        assertEquals(2, columns());
    }

    @Test
    public void viewDoesNothingWhileTheFlagIsZero() throws Exception {
        start();
        openFirstRow();
        // With a picture open, the view item leaves the very same layout manager object in place.
        RecyclerView.LayoutManager before = list.getLayoutManager();
        menu(R.id.action_view);

        assertSame(before, list.getLayoutManager());
    }

    @Test
    public void bottomBarHidesAndShowsAgain() throws Exception {
        start();
        View bottom = activity.findViewById(R.id.LL_bottom);
        // Each press flips the bottom bar between gone and visible.
        menu(R.id.action_svernut_ll_bottom);
        assertEquals(View.GONE, bottom.getVisibility());
        menu(R.id.action_svernut_ll_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        start();
        menu(R.id.action_baho);

        // The rate item starts a view intent for the app's store page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=talvetix.g.mudrie_slova",
                intent.getDataString());
    }

    @Test
    public void newEntriesOpensTheirListAtOnce() throws Exception {
        start();
        // This item starts ActNov_ActivityRealTime; built from that intent, the activity lists the
        // same three sample entries.
        menu(R.id.action_nav);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActNov_ActivityRealTime.class.getName(), intent.getComponent().getClassName());
        ActNov_ActivityRealTime nov = Robolectric.buildActivity(ActNov_ActivityRealTime.class, intent).setup().get();
        RecyclerView novList = nov.findViewById(R.id.recyclerView);
        Launch.waitForPictures(novList);
        assertEquals(3, novList.getAdapter().getItemCount());
        assertEquals("№1", ((TextView) novList.getChildAt(0).findViewById(R.id.rTitleTv)).getText().toString());
    }

    private void search(String text) throws Exception {
        // setQuery with submit false only changes the text, which reaches the activity through the
        // query-text-change callback.
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu()
                .findItem(R.id.action_search).getActionView();
        searchView.setQuery(text, false);
        idle(100);
    }

    @Test
    public void searchOpensTheMatchInPostDetail() throws Exception {
        start();
        // One entry matches; tapping it starts PostDetailActivity with its title and its picture
        // as JPEG bytes.
        search("ТИШЕ");
        assertEquals(1, list.getAdapter().getItemCount());
        Launch.waitForPictures(list);
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("№2", intent.getStringExtra("title"));
        byte[] jpeg = intent.getByteArrayExtra("img");
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void searchMatchesOnlyThePrefix() throws Exception {
        start();
        // 'труд' sits inside the first entry's description yet finds nothing, while 'век живи'
        // finds one entry.
        search("труд");
        assertEquals(0, list.getAdapter().getItemCount());
        search("век живи");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void postDetailShowsThePictureAndTitle() throws Exception {
        // The test makes its own 16×8 JPEG, so this check needs no database.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("img", jpeg.toByteArray()).putExtra("title", "№7");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();

        assertEquals("№7", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(16, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imageView)).getDrawable())
                .getBitmap().getWidth());
    }
}
