/*
 * Binds a list of server banners to grid cells. onCreateViewHolder inflates a cell and caches its
 * two views. onBindViewHolder fills them from the banner at that position and sets a tap that
 * opens the banner's link with an ACTION_VIEW intent.
 */
package app.grid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltenor.appmaster.photorecovery.R;

import java.util.List;

/**
 * A grid cell per promoted app: its image and name; a tap opens its link.
 */
public class GridAdsAdapter extends RecyclerView.Adapter<GridAdsAdapter.BannerViewHolder> {

    public final Context context;
    public final List<GridResponse.Banner> banners;

    public GridAdsAdapter(Context context, List<GridResponse.Banner> banners) {
        this.context = context;
        // The list is kept by reference, not copied, and it must not be null, because getItemCount
        // reads its size.
        this.banners = banners;
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public BannerViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.grid_image);
            name = v.findViewById(R.id.grid_name);
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        final GridResponse.Banner banner = banners.get(position);
        holder.name.setText(banner.name);
        Glide.with(holder.image.getContext()).load(banner.image).into(holder.image);
        // The listener is set again on every bind because holders are recycled, so each tap uses
        // the banner at the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)));
            }
        });
    }
}
