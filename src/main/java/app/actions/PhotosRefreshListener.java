/*
 * Pull-to-refresh handler that asks MainActivity to reload its photos, then hides the refresh
 * spinner.
 */
package app.actions;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;

public class PhotosRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity mainActivity;

    public PhotosRefreshListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onRefresh() {
        mainActivity.refreshPhotos();
        // The spinner is turned off once refreshPhotos returns.
        mainActivity.refreshLayout.setRefreshing(false);
    }
}
