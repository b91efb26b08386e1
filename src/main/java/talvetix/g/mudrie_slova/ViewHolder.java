/*
 * Wraps one inflated row and passes its taps on to a ClickListener. Both click handlers are
 * attached once, in the constructor, but they read mClickListener only when fired. So a listener
 * set later through setOnClickListener still applies, and with none set a tap does nothing.
 * setDetails writes the texts into the row and starts the picture load.
 */
package talvetix.g.mudrie_slova;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class ViewHolder extends RecyclerView.ViewHolder {

    View mView;
    private ViewHolder.ClickListener mClickListener;

    public ViewHolder(View itemView) {
        super(itemView);
        mView = itemView;

        //нажатие на строку
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // getAdapterPosition is the row's current place in the adapter, or
                    // RecyclerView.NO_POSITION (-1) while the row is being removed or after a data
                    // change that is not yet laid out.
                    mClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        });
        //долгое нажатие на строку
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onItemLongClick(view, getAdapterPosition());
                }
                // Returning true marks the long press as consumed, so no short click follows it,
                // even when no listener is set.
                return true;
            }
        });
    }

    //заполним строку
    public void setDetails(Context ctx, String title, String description, String image) {
        TextView mTitleTv = mView.findViewById(R.id.rTitleTv);
        TextView mDetailTv = mView.findViewById(R.id.rDescriptionTv);
        ImageView mImageIv = mView.findViewById(R.id.rImageView);

        mTitleTv.setText(title);
        mDetailTv.setText(description);
        // Picasso loads in the background, so the picture appears only after setDetails has
        // returned.
        Picasso.with(ctx).load(image).into(mImageIv);
    }

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnClickListener(ViewHolder.ClickListener clickListener) {
        mClickListener = clickListener;
    }
}
