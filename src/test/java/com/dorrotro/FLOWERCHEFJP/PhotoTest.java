/*
 * Tests the photo album path. The native side calls OpenPhotoAlbumJNI, the game starts an
 * ACTION_PICK activity for a result, and that result returns to the native game as a
 * JNI_retSavePhoto call carrying a file path or nothing. Gallery plays the picker's content
 * provider and serves one image file, whose path the test stores in the static picture field
 * before picking. The other cases cover a uri no provider answers, a cancelled pick, and the media
 * scanner helpers.
 */
package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The album: the gallery's part is a provider that answers the picked image's row and file. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * Static so the provider instance Robolectric creates can read it; it must be set before a
     * pick reaches query or openFile.
     */
    static File picture;

    /**
     * Registered under the authority "gallery"; every uri, whatever its path, gets the same single
     * image.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A one-column cursor whose DATA column holds the file path, as the media store's
            // images table would.
            MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            row.addRow(new Object[] { picture.getPath() });
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The override declares no checked exception, so a failure to open is rethrown
                // unchecked.
                return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The remaining abstract methods do nothing useful; a pick only queries and opens files.
         */
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * A successful pick: RESULT_OK with the chosen uri as the result's data.
     */
    private FlowerChefJP pick(Uri picked) throws Exception {
        return pick(Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Starts the game with READ_PHONE_STATE granted, asks the native bridge for the album, and
     * checks that a pick intent went out. It then delivers result and data back against that same
     * intent so the game's own request code is matched.
     */
    private FlowerChefJP pick(int result, Intent data) throws Exception {
        FlowerChefJP game = Game.start(true).get();
        JNIHspMgr.OpenPhotoAlbumJNI();
        Game.idle();
        Intent album = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(game).receiveResult(album, result, data);
        return game;
    }

    @Test
    public void aPickedPhotoComesBackAsA110SquareJpeg() throws Exception {
        picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 300 blank PNG, wider than tall, so the check below shows the output is
            // cropped or scaled to a square.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority "gallery" is the host of the uri picked on the next line.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        pick(Uri.parse("content://gallery/images/1"));

        // Index 0 is JNI_init from the game's start, so index 1 is the first call the pick
        // produced.
        String saved = Game.calls().get(1);
        assertTrue(saved, saved.startsWith("JNI_retSavePhoto\t"));
        // The path is everything after the call name and its tab.
        File jpeg = new File(saved.substring("JNI_retSavePhoto\t".length()));
        byte[] data = Files.readAllBytes(jpeg.toPath());
        // The first two bytes must be the JPEG start-of-image marker.
        assertEquals(0xFFD8, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), bounds);
        // The 400 by 300 source comes back as 110 by 110.
        assertEquals(110, bounds.outWidth);
        assertEquals(110, bounds.outHeight);
    }

    @Test
    public void aPickThatCannotBeReadSendsEmptyAndToasts() throws Exception {
        // No provider holds the authority "nowhere", so reading the pick fails.
        pick(Uri.parse("content://nowhere/images/1"));

        // A tab with nothing after it is the empty path sent on failure.
        assertEquals("[JNI_init, JNI_retSavePhoto\t]", Game.calls().toString());
        assertEquals("사진을 불러 오는데 실패 했습니다!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledPickSendsEmpty() throws Exception {
        // A cancelled pick carries no data intent at all.
        pick(Activity.RESULT_CANCELED, null);

        assertEquals("[JNI_init, JNI_retSavePhoto\t]", Game.calls().toString());
    }

    @Test
    public void aSavedPhotoIsScannedIntoTheGalleryAndStorageRefreshed() throws Exception {
        // Only the running game is needed here, not its controller.
        Game.start(true);

        assertTrue(JNIHspMgr.singleMediaScanner("/sdcard/flowerchef/shop.jpg"));
        assertEquals("[/sdcard/flowerchef/shop.jpg]", ShadowMediaScannerConnection.getSavedPaths().toString());
        assertTrue(JNIHspMgr.refreshMediaStorage());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be the scan-file request that the refresh sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
    }
}
