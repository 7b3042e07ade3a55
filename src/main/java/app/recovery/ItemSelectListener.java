/*
 * Toggles the selection of one FolderActivity item when it is tapped. It flips the item's selected
 * flag and shows or hides the check mark and tint on the holder. It also adds or removes the
 * item's path and position in the activity's selection collections, and shows the button layout
 * while any path is selected.
 */
package app.recovery;

import android.graphics.Color;
import android.view.View;

import com.jaltenor.appmaster.photorecovery.FolderActivity;

public class ItemSelectListener implements View.OnClickListener {
    public final int position;
    public final FolderActivity.ItemAdapter.ImageViewHolder holder;
    public final FolderActivity.ItemAdapter owner;

    public ItemSelectListener(FolderActivity.ItemAdapter owner, int position, FolderActivity.ItemAdapter.ImageViewHolder holder) {

        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (owner.items.get(position).selected) {
            owner.items.get(position).selected = false;
            holder.checkImage.setVisibility(View.GONE);
            // Alpha 0 with the default SRC_ATOP mode leaves the image as drawn, undoing the
            // alpha-65 tint that marks a selected item.
            holder.image.setColorFilter(Color.argb(0, 0, 0, 0));
            owner.outer.selectedPaths.remove(owner.outer.paths.get(position));
            // Integer.valueOf makes this remove the element equal to position; on a List,
            // remove(int) would instead drop the entry at that index.
            owner.outer.selectedPositions.remove(Integer.valueOf(position));

            if (owner.outer.selectedPaths.size() == 0){
                owner.outer.buttonLayout.setVisibility(View.GONE);
            }
            else
            {
                owner.outer.buttonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            owner.items.get(position).selected = true;
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.image.setColorFilter(Color.argb(65, 64, 66, 1));
            owner.outer.selectedPaths.add(owner.outer.paths.get(position));
            owner.outer.selectedPositions.add(position);
            if (owner.outer.selectedPaths.size() == 0){
                owner.outer.buttonLayout.setVisibility(View.GONE);
            }
            else
            {
                owner.outer.buttonLayout.setVisibility(View.VISIBLE);
            }
        }

        owner.outer.hasDeleted = false;
    }
}
