/*
 * Shows a grid of photo thumbnails from bundled assets and lets the user open one, share it, or
 * set it as wallpaper. A tap starts a detail screen with the photo's position. A long press opens
 * a context menu whose item id is that position. Setting a wallpaper first checks storage
 * permission, with selectedPosition carrying the choice across the request. It then either copies
 * the asset into the public Pictures folder and offers it through a chooser, or streams it
 * straight to the wallpaper manager, where wallpaperPending links the write to a receiver that
 * confirms success.
 */
package com.BralaDex.Wallpapers2018;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery130474 extends AndromoActivity implements ItemClickListener {
    /**
     * Read once when the class loads and shared by every instance; ThumbnailHolder reads it too,
     * so it gates both the menu entry and the handlers behind it.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static StyleChecker parentChecker = new StyleChecker();

    /**
     * -1 means not yet resolved; onCreate fills it only in that case.
     */
    int layoutId = -1;
    /**
     * The wallpaper action sets this to 2 before asking for permission; RationaleClickListener
     * passes it to requestPermissions, and onRequestPermissionsResult matches the same code.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for storage permission, reused once the grant arrives.
     */
    private int selectedPosition;

    private int lastPosition = -1;

    /**
     * Set just before a direct WallpaperManager write and cleared if it fails, so the receiver
     * shows a success toast only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change broadcast arrives here while the receiver is registered;
            // clearing the flag limits the toast to one per pending write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();

                wallpaperPending = false;
            }
        }
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;

    /**
     * Copies the asset at a position into a subfolder of the public Pictures directory under an
     * unused name and returns a file URI for the copy, or null when the position has no asset. The
     * only caller passes wallpaperEnabled, which is true inside that caller's guard, so the
     * wallpaper naming branch is the one that runs there.
     */
    private Uri copyPhotoToPictures(int photoPosition, boolean isWallpaper) {
        String photoPath = getPhotoPath(photoPosition);
        Uri photoUri = null;

        if (photoPath != "") {
            photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String fileNamePrefix = "";
                String fileNameSuffix = "";
                // This runs before the null and empty checks below. A name without a dot has no
                // suffix.
                int separatorPos = fileName.lastIndexOf(".");
                fileNameSuffix = separatorPos < 0 ? "" : fileName.substring(separatorPos);

                // Wallpaper copies take the name wallpaper plus the source extension, so photo.png
                // becomes wallpaper.png, or wallpaper1.png if that already exists.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileNameSuffix = ".jpg";
                        fileNamePrefix = "wallpaper";
                    } else {
                        separatorPos = fileName.lastIndexOf(".");
                        fileNameSuffix = separatorPos < 0 ? "" : fileName.substring(separatorPos);
                        fileNamePrefix = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileNameSuffix = ".jpg";
                        fileNamePrefix = "image";
                    } else {
                        fileNamePrefix = fileName;
                    }
                }

                File picturesDirectory = null;
                // Before API 8 there is no public-directory helper, so the same Pictures path is
                // built from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Messi Wallpapers 2022");
                } else {
                    picturesDirectory = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Messi Wallpapers 2022");
                }

                // The mkdirs result is ignored. If the folder cannot be created, the copy fails
                // later with an IOException.
                if (!picturesDirectory.exists()) {
                    picturesDirectory.mkdirs();
                }

                String filePath = picturesDirectory.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, fileNamePrefix, fileNameSuffix);
                }

                // photoUri is reused: from here on it points at the new copy, not at the asset.
                photoUri = null;
                File imageFile = null;
                if (filePath != null)
                    photoUri = Uri.parse(filePath);
                if (photoUri != null) {
                    imageFile = new File(photoUri.getPath());
                }

                // On an IOException the partial copy is deleted and the URI of the intended copy
                // is still returned, so the media store lookup finds no file there.
                if (imageFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor, which works only for
                        // assets stored uncompressed; a compressed asset throws an IOException
                        // subtype and lands in the catch below.
                        AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAsset(fileDescriptor, imageFile);

                        // Asks the media scanner to index the new file so that other apps can see
                        // it.
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScannerIntent.setData(photoUri);
                        sendBroadcast(mediaScannerIntent);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return photoUri;
    }

    /**
     * Returns a content URI in the external images table for a file: the id of an existing row
     * whose DATA column equals the path, else a newly inserted row if the file exists, else null.
     * For example a matching row with id 42 gives EXTERNAL_CONTENT_URI/42.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[] {filePath}, null);

        Uri mediaUri = null;
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            int imageId = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));
        } else if (file.exists()) {
            ContentValues mediaValues = new ContentValues();
            mediaValues.put(MediaStore.MediaColumns.DATA, filePath);
            mediaUri =
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            mediaValues);
        }
        // The cursor is closed on each path, including when it had no rows.
        if (mediaCursor != null) {
            mediaCursor.close();
        }

        return mediaUri;
    }

    // Appends a counter to the name until no file with that name exists in the folder.
    private static String uniqueFilePath(String folderPath, String fileNamePrefix,
                                         String fileNameSuffix) {
        // Example: prefix wallpaper and suffix .jpg try wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on; the counter is not padded.
        String fileName = fileNamePrefix + fileNameSuffix;
        File file = new File(folderPath, fileName);

        int counter = 0;
        while (file.exists()) {
            ++counter;
            fileName = fileNamePrefix + String.valueOf(counter) + fileNameSuffix;
            file = new File(folderPath, fileName);
        }

        // Callers parse this string and get the path back with getPath.
        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * Streams the asset's bytes into the target file in 8 KB chunks, creating or overwriting it.
     * An IOException is logged and rethrown so the caller can delete the partial file and report
     * the failure.
     */
    private static void copyAsset(AssetFileDescriptor fileDescriptor, File imageFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(fileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(imageFile));

            int bytesRead = 0;
            // read returns -1 only at end of stream; a short read writes just the bytes it got.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            // Closing the buffered output flushes its last chunk, so a write error can surface
            // here, and it is rethrown as well.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder, or to an empty string when
     * that array entry is empty. Positions come from the adapter, which indexes a separate
     * thumbnail array, so both arrays need the same order; a position past this array's end
     * throws.
     */
    private String getPhotoPath(int photoPosition) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery130474_photo_files);
        String photoPath = "";

        if (!"".equals(photoFiles[photoPosition])) {
            photoPath = "Gallery130474/gallery_6/" + photoFiles[photoPosition];
        }

        return photoPath;
    }

    /**
     * Picks the chooser path from Gingerbread on, or when WallpaperSupport.useChooser() returns
     * true; on older releases without that flag it writes the asset stream straight to
     * WallpaperManager. Nothing happens when wallpapers are disabled.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            boolean preGingerbread = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
            String photoPath = "";

            if (!preGingerbread || WallpaperSupport.useChooser()) {
                attachToWallpaperIntent(position);
            } else {

                photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    try {
                        // Set before the write so that the change broadcast, which may come at any
                        // time after, finds it true.
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            // Closed even when setStream throws.
                            imageStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException exception) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo out of the assets, finds or creates its media store entry, and offers it
     * through an ATTACH_DATA chooser with read and write grants. If no app accepts the chooser, a
     * fallback screen or a direct wallpaper write is used instead. Nothing is shown when the media
     * store yields no URI.
     */
    private void attachToWallpaperIntent(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                Uri photoUri = copyPhotoToPictures(position, wallpaperEnabled);
                Uri imageUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));

                if (imageUri != null) {
                    Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
                    wallpaperIntent.setDataAndType(imageUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with NEW_TASK set.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException notFoundException) {
                        // Reached only when no activity can handle the chooser.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same direct write as in setWallpaper, with the flag set
                                        // first so the change receiver confirms it.
                                        wallpaperPending = true;
                                        InputStream imageStream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                        } finally {
                                            imageStream.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException exception) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullPointerException) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped photo, loading its class by name; the position goes
     * in the index_position extra, and CLEAR_TOP removes screens above an existing instance. If
     * the class cannot be loaded the tap does nothing.
     */
    @Override public final void onItemClick(int position) {
        try {
            Class activityClass = Class.forName("com.BralaDex.Wallpapers2018.Gallery130474_Content");

            Intent activityIntent = new Intent(this, activityClass);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, activityIntent);

        } catch (ClassNotFoundException classNotFoundException) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130474_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only when the current style matches material.
        return parentChecker.matchesStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles choices from the menu built by ThumbnailHolder: the group id names the action (1
     * wallpaper, 3 share) and the item id is the adapter position. Groups not listed are passed to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean caseHandled = false;

        int groupId = 0;
        int itemId = menuItem.getItemId();

        // NO_POSITION (-1) is what getAdapterPosition gives for a holder that is no longer bound,
        // so such items skip the actions and go to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            String photoPath = "";
            groupId = menuItem.getGroupId();

            switch (groupId) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are saved before asking, so the rationale dialog and
                        // onRequestPermissionsResult can resume with the same photo.
                        permissionRequestCode = 2;
                        selectedPosition = itemId;

                        int permissionCheck =
                                ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier refusal the rationale dialog explains the need
                            // first; only its OK button sends the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String dialogMessage = getString(R.string.file_save_permission_request);
                                RationaleClickListener clickListener = new RationaleClickListener(this);
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                AlertDialog alertDialog =
                                        dialogBuilder.setMessage(dialogMessage).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(
                                                android.R.string.cancel, clickListener).create();
                                alertDialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // With the permission already held the wallpaper is set at once.
                            setWallpaper(selectedPosition);
                        }
                    }

                    caseHandled = true;
                    break;
                // Group 2 is consumed without action; ThumbnailHolder adds no item in that group.
                case 2:
                    caseHandled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");

                            photoPath = getPhotoPath(itemId);

                            if (photoPath != "") {
                                // The asset path is appended to the app's provider authority, so
                                // the shared stream refers to the asset itself and no copy is
                                // written.
                                Uri imageUri = Uri.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/" + photoPath);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    caseHandled = true;
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
        }

        // Reached only for NO_POSITION items or after a case ran; a handled case returns true
        // without calling the superclass.
        return caseHandled || super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        if (layoutId == -1) {
            layoutId = LayoutIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130474_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Targets about a third of the shorter screen side, then rounds the column count up.
            // Example: 1080x1920 gives 360, 1080/360 = 3 columns of 360; 1000x1800 gives 333,
            // 1000/333 = 3 but 1000/333.0 is about 3.003, so 4 columns of 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount += 1;
            }
            // Recomputed so the columns share the full width, give or take integer division.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter uses the computed width as the side of each square thumbnail.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail per entry of the index array, loaded through the shared
     * ImageCache by asset path; taps and context menu requests go to the listener passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoFiles;
        int photoArrayId = R.array.Gallery130474_photo_index_files;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The item count follows the thumbnail array, not the full-size photo array used by
            // getPhotoPath.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                String photoPath = "Gallery130474/gallery_6/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, photoPath);
                // The tag holds the path while a load may still be pending and is cleared when the
                // cache returns a drawable at once; otherwise the callback receives the view and
                // path.
                thumbHolder.thumbnail.setTag(photoPath);

                BitmapDrawable drawable = imageCache.getDrawable(photoPath, callback);
                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);

            ThumbnailHolder holder = new ThumbnailHolder(view, this.itemSize, clickListener);
            return holder;
        }

        /**
         * Holds one grid cell, sizes its image to a square, forwards taps to the listener and
         * builds the per-photo context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View v, int itemSize, ItemClickListener clickListener) {
                super(v);

                this.clickListener = clickListener;

                v.setOnClickListener(this);

                // With both actions off no long-press menu is attached.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group ids 1 and 3, with the position as item id, are what onContextItemSelected
                // decodes.
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
