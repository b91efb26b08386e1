// Stand-in for the database UI library's FirebaseRecyclerAdapter (com.firebase.ui.database), which
// no registry here serves. It reads the children of its query once, fills a model object from
// each child by field name, and hands it to populateViewHolder.
package com.firebase.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.Query;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> mModelClass;
    private final int mModelLayout;
    private final Class<VH> mViewHolderClass;
    private final List<JSONObject> mSnapshots;

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        mModelClass = modelClass;
        mModelLayout = modelLayout;
        mViewHolderClass = viewHolderClass;
        mSnapshots = ref.getChildren();
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mModelLayout, parent, false);
        try {
            return mViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        JSONObject snapshot = mSnapshots.get(position);
        T model;
        try {
            model = mModelClass.getConstructor().newInstance();
            for (Field field : mModelClass.getDeclaredFields()) {
                // Only String fields are filled here, set straight through reflection; the real
                // adapter converts each snapshot with the database's class mapper, which handles
                // other value types as well.
                if (field.getType() == String.class && snapshot.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(model, snapshot.optString(field.getName()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        populateViewHolder(viewHolder, model, position);
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    /** The real adapter stops listening to its query here; this one read it once and holds no listener. */
    public void cleanup() {
    }
}
