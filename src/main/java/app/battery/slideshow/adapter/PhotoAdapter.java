/*
 * Binds a list of PhotoItem records to grid cells inflated from item_photo. Each cell loads its
 * file path through Glide and carries the delete and long-press listeners supplied by the caller.
 * The delete view is tagged with the adapter position under the key R.id.imgDelete, and that tag
 * is how the one shared delete listener learns which item was tapped. The adapter holds the list
 * by reference, so the caller must notify the adapter after changing it.
 */
package app.battery.slideshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.slideshow.model.PhotoItem;

import com.bumptech.glide.Glide;
import com.draritro.batterychargingslideshowfree.R;

import java.io.File;
import java.util.List;

/**
 * The main screen's photo grid: each item shows its photo and a delete button tagged with the
 * item's position under the button's own id.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    /**
     * This is the caller's list itself, stored by reference; getItemCount reads its current size.
     */
    public final List<PhotoItem> photos;
    public final View.OnClickListener deleteListener;
    public final View.OnLongClickListener longPressListener;

    public PhotoAdapter(List<PhotoItem> photos, View.OnClickListener deleteListener,
                        View.OnLongClickListener longPressListener, String tag) {
        this.photos = photos;
        this.deleteListener = deleteListener;
        this.longPressListener = longPressListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        // Set once, when the view is created, because one listener serves every item; it receives
        // the item view, not a position.
        itemView.setOnLongClickListener(longPressListener);
        return new PhotoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        Glide.with(holder.photo).load(new File(photos.get(position).path)).into(holder.photo);
        // Set on every bind because recycled holders move to new positions, and a stale tag would
        // point at the wrong photo. The keyed form of setTag needs a resource id as its key, which
        // R.id.imgDelete provides.
        holder.delete.setTag(R.id.imgDelete, position);
        holder.delete.setOnClickListener(deleteListener);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Caches the two image views so each bind does not search the layout again.
     */
    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final ImageView delete;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.imgPhoto);
            delete = itemView.findViewById(R.id.imgDelete);
        }
    }
}
