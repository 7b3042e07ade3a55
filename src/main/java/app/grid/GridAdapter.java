/*
 * Adds nothing to GridAdsAdapter: cells, binding and taps are all inherited unchanged, and only
 * the type differs.
 */
package app.grid;

import android.content.Context;

import java.util.List;

/**
 * The start screen's grid: the dialogs' GridAdsAdapter over the same banner list.
 */
public class GridAdapter extends GridAdsAdapter {

    public GridAdapter(Context context, List<GridResponse.Banner> banners) {
        super(context, banners);
    }
}
