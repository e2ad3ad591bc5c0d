/*
 * Drives MainActivity's photo screen under Robolectric: choosing photos through the picker result,
 * the media-store path lookup, the photo limit while locked, deleting, and pull-to-refresh. Photos
 * reach the activity either through choosePhotos plus a faked activity result, or through
 * savePhoto followed by refreshPhotos. Each check then reads the stored rows through
 * PhotoItem.getAll() and the laid-out grid through gridCount.
 */
package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.batterychargingslideshowfree.data.PhotosContentProvider;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.battery.slideshow.model.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Built fresh for each test in setUp.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        // Called before the activity is built, as the other activity tests here do.
        MainActivityTest.battery(50);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A small picture file of the test's own. */
    static Uri picture(String name) throws Exception {
        // Writes a real 4x4 PNG into the app's cache directory and returns a file: Uri for it. A
        // file with this name is overwritten if it already exists.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Inserts a row holding only photourl straight through the provider, without the picker. The
     * grid only shows it after refreshPhotos or a refresh.
     */
    static void savePhoto(String path) {
        ContentValues values = new ContentValues();
        values.put("photourl", path);
        RuntimeEnvironment.getApplication().getContentResolver().insert(PhotosContentProvider.CONTENT_URI, values);
    }

    private ShadowActivity.IntentForResult choosePhotos() {
        activity.findViewById(R.id.viewChoosePhotos).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Intent picker = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        return request;
    }

    /** The grid items laid out on screen in the activity's own layout, with the banner there while locked. */
    private int gridCount() {
        // Idling the main looper runs the pending layout pass. The grid's height and each item's
        // visible delete icon are checked so that the count describes items really on screen, not
        // only adapter entries.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.photoList.getHeight() > 0);
        for (int i = 0; i < activity.photoList.getChildCount(); i++) {
            View delete = activity.photoList.getChildAt(i).findViewById(R.id.imgDelete);
            assertTrue(delete.isShown() && delete.getHeight() > 0);
        }
        return activity.photoList.getChildCount();
    }

    @Test
    public void choosingOnePhotoAddsItAndShowsItInTheGrid() throws Exception {
        Uri photo = picture("one.png");
        // A single pick arrives as the result Intent's data Uri.
        shadowOf(activity).receiveResult(choosePhotos().intent, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals(1, PhotoItem.getAll().size());
        // For a file: Uri the stored path is the Uri's file path.
        assertEquals(photo.getPath(), PhotoItem.getAll().get(0).path);
        assertEquals(1, gridCount());
        assertEquals(View.VISIBLE, activity.photoList.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // the first photo goes to the background through Glide
        assertNotNull(activity.backgroundImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /** The picker's media provider: a content: Uri whose DATA column holds the file path. */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aContentUriIsSavedAsItsMediaStorePath() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Uri photo = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity).receiveResult(choosePhotos().intent, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals("/sdcard/DCIM/42.jpg", PhotoItem.getAll().get(0).path);
    }

    @Test
    public void choosingSeveralPhotosAddsARowForEach() throws Exception {
        // The banner exists because the app starts locked; gridCount then measures the grid with
        // the banner in place.
        assertNotNull(activity.bannerAd);
        // Several picks arrive as ClipData: one item here plus four added in the loop makes five
        // Uris, a through e.
        ClipData clip = ClipData.newRawUri("photos", picture("a.png"));
        for (String name : new String[]{"b", "c", "d", "e"}) {
            clip.addItem(new ClipData.Item(picture(name + ".png")));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(choosePhotos().intent, Activity.RESULT_OK, result);

        assertEquals(5, PhotoItem.getAll().size());
        assertEquals(5, gridCount());
    }

    @Test
    public void lockedAppWithEightPhotosOpensTheBuyDialogAndAddsNone() throws Exception {
        for (int i = 0; i < 8; i++) {
            savePhoto(picture("p" + i + ".png").getPath());
        }
        // Reloads the grid from the provider so the activity sees the eight rows inserted
        // directly.
        activity.refreshPhotos();
        shadowOf(activity).receiveResult(choosePhotos().intent, Activity.RESULT_OK, new Intent().setData(picture("more.png")));

        assertEquals(8, PhotoItem.getAll().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.txtUnlock));
    }

    @Test
    public void deletingTheLastPhotoShowsTheEmptyView() throws Exception {
        savePhoto(picture("only.png").getPath());
        activity.refreshPhotos();
        assertEquals(1, gridCount());

        View item = activity.photoList.getChildAt(0);
        // Deleting through the item's own delete icon must remove the row and switch the screen to
        // the empty view.
        item.findViewById(R.id.imgDelete).performClick();

        assertEquals(0, PhotoItem.getAll().size());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.photoList.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheGridAndEndsTheSpinner() throws Exception {
        savePhoto(picture("late.png").getPath());
        SwipeRefreshLayout refresh = activity.refreshLayout;
        refresh.setRefreshing(true);
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection. Its onRefresh is then called as a swipe would call it, which ties
        // this test to that library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        assertEquals(1, gridCount());
        // The listener must end the spinner that was turned on above.
        assertTrue(!refresh.isRefreshing());
    }
}
