package talvetix.g.mudrie_slova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_ImageTest {

    @Test
    public void startListsTheDatabaseWithPictures() throws Exception {
        Activity_Image activity = Robolectric.buildActivity(Activity_Image.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Launch.waitForPictures(list);

        assertEquals("MUDRIE_SLOVA", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("№1", ((TextView) row.findViewById(R.id.rTitleTv)).getText().toString());
        assertEquals("Терпение и труд всё перетрут",
                ((TextView) row.findViewById(R.id.rDescriptionTv)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.rImageView)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.LL_progressbar).getVisibility());
    }
}
