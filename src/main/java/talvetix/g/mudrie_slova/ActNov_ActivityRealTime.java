/*
 * Lists every child of the MUDRIE_SLOVA database node from top to bottom, one row layout per
 * child. Each row is filled through ViewHolder.setDetails with its title, description and picture
 * link. onCreate builds the adapter over that node and hands it to the RecyclerView. onDestroy
 * calls cleanup on that same adapter, so the field must stay set between the two calls.
 */
package talvetix.g.mudrie_slova;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.FirebaseDatabase;

// список записей MUDRIE_SLOVA через тот же адаптер, строку и ViewHolder
public class ActNov_ActivityRealTime extends AppCompatActivity {

    RecyclerView mRecyclerView;
    FirebaseRecyclerAdapter<Model, ViewHolder> firebaseRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nov);

        mRecyclerView = findViewById(R.id.recyclerView);
        // A RecyclerView lays out no rows until it has a layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Model, ViewHolder>(Model.class, R.layout.row, ViewHolder.class,
                        FirebaseDatabase.getInstance().getReference("MUDRIE_SLOVA")) {
                    @Override
                    protected void populateViewHolder(ViewHolder viewHolder, Model model, int position) {
                        // The application context, not the activity, is what Picasso gets for the
                        // image load.
                        viewHolder.setDetails(getApplicationContext(), model.getTitle(), model.getDescription(),
                                model.getImage());
                    }
                };
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    protected void onDestroy() {
        // адаптер из onCreate перестаёт слушать базу
        firebaseRecyclerAdapter.cleanup();
        super.onDestroy();
    }
}
