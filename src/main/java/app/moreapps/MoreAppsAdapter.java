/*
 * Shows the more-apps list in a RecyclerView. Each bind loads the row's icon from iconUrl with
 * Glide and shows the title and rating. It then gives the button a MarketLinkListener and the
 * whole row a MoreActivityClickListener, and both open the app's store page.
 */
package app.moreapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<MoreApp> apps;
    /**
     * Held for MoreActivityClickListener, which casts it to MoreActivity to start the store
     * intent.
     */
    public MoreAppsCallback callback;

    public MoreAppsAdapter(Context context, ArrayList<MoreApp> apps, MoreAppsCallback callback) {
        this.context = context;
        this.apps = apps;
        this.callback = callback;
    }

    /**
     * Declares no methods, so it serves only as a marker type for the callback passed in.
     */
    public interface MoreAppsCallback {
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView thumbnail;
        public RatingBar ratingBar;
        public TextView title;
        public Button button;

        public MoreAppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // All four ids must exist in the inflated row layout, because onBindViewHolder uses
            // every one of these views without null checks.
            thumbnail = itemView.findViewById(MoreAppsViewIds.movieThumbnail);
            ratingBar = itemView.findViewById(MoreAppsViewIds.movieAudienceScore);
            title = itemView.findViewById(MoreAppsViewIds.movieTitle);
            button = itemView.findViewById(MoreAppsViewIds.button);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MoreAppViewHolder holder = (MoreAppViewHolder) viewHolder;
        MoreApp app = apps.get(i);
        // Loading into an ImageView with Glide replaces any earlier request on that view, so a
        // recycled row does not end up with a previous app's icon.
        Glide.with(context)
                .load(app.iconUrl)
                .into(holder.thumbnail);
        holder.title.setText(app.title);
        holder.ratingBar.setRating(app.rating);
        // Fresh listeners are built on each bind, so each one holds the app now at this position
        // rather than one from an earlier bind.
        holder.button.setOnClickListener(new MarketLinkListener(this, app));
        holder.itemView.setOnClickListener(new MoreActivityClickListener(this, holder, app));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the row root's own layout params, so RecyclerView
        // gives the row its layout manager's default params.
        View view = LayoutInflater.from(context).inflate(MoreAppsLayoutIds.item_more_app, null);
        return new MoreAppViewHolder(view);
    }
}
