/*
 * Shows a grid of bundled asset photos, opens a detail screen on tap, and offers a long-press menu
 * to set a photo as wallpaper or share it. A tap goes from ThumbnailViewHolder.onClick to
 * onItemClick, which starts the detail activity with the index. A long press builds a menu whose
 * group id picks the action and whose item id carries the adapter position. onContextItemSelected
 * reads both and, for wallpaper, may wait for the storage permission through pendingPosition and
 * onRequestPermissionsResult. setWallpaper then either copies the asset to public storage and
 * offers a "Set as" chooser, or calls WallpaperManager directly. The wallpaperSetInProgress flag
 * is shared with a WALLPAPER_CHANGED receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.BralaDex.Wallpapers2018;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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

public class Gallery130470 extends AndromoActivity implements ItemClickListener {
    /**
     * Computed once at class load; it gates the wallpaper menu item, setWallpaper and
     * applyWallpaper.
     */
    private static boolean enableWallpaper = !BuildFlags.isWallpaperDisabled();
    private static boolean enableShare = true;
    private static StyleChecker styleChecker = new StyleChecker();
    ImageAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request; the rationale dialog's listener reads it as the
     * request code, and onRequestPermissionsResult answers only code 2.
     */
    int pendingRequestCode;
    int layoutId = -1;
    /**
     * Carries the photo index across the asynchronous permission request, so the wallpaper can be
     * set once the grant arrives.
     */
    private int pendingPosition;
    private int cachedIndex = -1;
    /**
     * Set true only just before a direct WallpaperManager.setStream call, so the WALLPAPER_CHANGED
     * broadcast it triggers shows a success toast; the chooser path leaves it false.
     */
    private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Both filled in onCreate from the display size; columnWidth becomes the square thumbnail size
     * handed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid manager and the spacing decoration in onCreate; 0 or any other value
     * gives a single-column list.
     */
    private int layoutMode = 1;

    // Copies the asset into the public pictures folder and returns its file:// uri.
    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        // getAssetPath gives an empty string when the photo array entry is empty, and then the
        // method returns null.
        String assetFilename = getAssetPath(index);
        Uri dstUri = null;
        File dstFile = null;

        if (assetFilename != "") {
            Uri srcUri = Uri.parse(assetFilename);
            if (srcUri != null) {
                String imageFileName = srcUri.getLastPathSegment();
                // The extension is everything from the last dot, for example "sunset.jpg" gives
                // ".jpg"; a name without a dot gives "".
                String extension = imageFileName.lastIndexOf(".") < 0 ? "" : imageFileName.substring(imageFileName.lastIndexOf("."));
                String storageName;
                // The only caller passes enableWallpaper, which is true whenever applyWallpaper
                // reaches here, so copies are named "wallpaper" plus the asset's extension.
                if (isWallpaper) {
                    if (imageFileName == null || "".equals(imageFileName)) {
                        extension = ".jpg";
                        storageName = "wallpaper";
                    } else {
                        extension = imageFileName.lastIndexOf(".") < 0 ? "" : imageFileName.substring(imageFileName.lastIndexOf("."));
                        storageName = "wallpaper";
                    }
                } else {
                    if (imageFileName == null || "".equals(imageFileName)) {
                        extension = ".jpg";
                        storageName = "image";
                    } else {
                        storageName = imageFileName;
                    }
                }

                File dstFolder;
                // FROYO (API 8) added getExternalStoragePublicDirectory; older builds compose the
                // same Pictures subfolder by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Messi Wallpapers 2022");
                } else {
                    dstFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Messi Wallpapers 2022");
                }
                // The folder chain must exist before FileOutputStream in copyStream can create the
                // file.
                if (!(dstFolder.exists())) {
                    dstFolder.mkdirs();
                }

                String absolutePath = dstFolder.getAbsolutePath();
                String destinationPath;
                if (absolutePath != null) {
                    destinationPath = uniqueFilePath(absolutePath, storageName, extension);
                } else {
                    destinationPath = null;
                }

                if (destinationPath != null) {
                    dstUri = Uri.parse(destinationPath);

                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }

                if (dstFile != null) {
                    try {
                        Resources resources = getResources();
                        // AssetManager.openFd throws an IOException for assets stored compressed
                        // in the package, which lands in the catch below.
                        AssetFileDescriptor fd = resources.getAssets().openFd(assetFilename);
                        copyStream(fd, dstFile);
                        // Asks the media scanner to index the new file so gallery apps see it; the
                        // scan runs on its own, which is why findOrInsertMediaUri can insert a row
                        // when its lookup finds none.
                        Intent mediaScanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException exception) {
                        // A failed copy is deleted, so the media store lookup gives null.
                        exception.printStackTrace();
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return dstUri;
    }

    // Looks up the media store entry for the file, inserting one if it is missing.
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // The media store row is matched on its DATA column, the absolute file path, so the path
        // must match exactly as saveImageToGallery wrote it.
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Builds the content uri from the row id, for example id 42 gives the external
                // images content uri with "/42" appended.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                // The new row holds only the path; insert returns the new row's content uri, or
                // null if the resolver refuses it.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Runs on every return path, so the cursor is closed whether the row was found,
            // inserted or absent.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends a counter to the name until no file of that name exists.
    private static String uniqueFilePath(String path, String name, String extension) {
        // Example: with "wallpaper" and ".jpg", if wallpaper.jpg exists it tries wallpaper1.jpg,
        // then wallpaper2.jpg, and so on; the counter is appended with no separator.
        String newFileName = name + extension;
        File file = new File(path, newFileName);
        int counter = 0;

        while (file.exists()) {
            newFileName = name + (++counter) + extension;
            file = new File(path, newFileName);
        }

        return "file://" + path + File.separator + newFileName;
    }

    /**
     * Copies the asset to dst in 8 KB chunks; errors are logged and rethrown so saveImageToGallery
     * can delete the partial file and show a toast.
     */
    private static void copyStream(AssetFileDescriptor fd, File dst) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));
            // read returns -1 at the end of the asset, and only bytesRead bytes are written
            // because the last chunk is usually shorter than the buffer.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes to the file, so the copy
            // is complete only after this block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder, or "" when the photo array
     * entry is empty; the index must lie within the array or the lookup throws.
     */
    private String getAssetPath(int index) {
        Resources resources = getResources();
        String assetPath = "";
        String[] filenames = resources.getStringArray(R.array.Gallery130470_photo_files);
        if (!"".equals(filenames[index])) {
            assetPath = "Gallery130470/gallery_3/" + filenames[index];
        }
        return assetPath;
    }

    private void setWallpaper(int index) {
        String assetFilename;

        if (enableWallpaper) {
            // GINGERBREAD (API 9) and later, or a chooser requested by WallpaperSupport, take the
            // copy-and-chooser route; older builds set the wallpaper straight from the asset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                applyWallpaper(index);
            } else {
                assetFilename = getAssetPath(index);
                if (assetFilename != "") {
                    try {
                        // Set before setStream so the broadcast that setStream causes finds it
                        // true; it is reset in the catch so a failure shows no success toast.
                        wallpaperSetInProgress = true;

                        Resources resources = getResources();
                        InputStream inputStream = resources.getAssets().open(assetFilename);

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            // setStream reads the whole asset stream; the finally closes it even
                            // if setting fails.
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException exception) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void applyWallpaper(int index) {
        if (enableWallpaper) {
            String assetFilename = getAssetPath(index);
            if (assetFilename != "") {
                // Passing enableWallpaper, true here, names the copy as a wallpaper.
                Uri imageUri = saveImageToGallery(index, enableWallpaper);
                Uri contentUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
                if (contentUri != null) {
                    // ATTACH_DATA is the "Set as" action; the chooser lets the user pick a
                    // wallpaper or other handler for the media store image.
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is chosen open the content uri without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // ActivityNotFoundException means no app accepts the chooser; the code then
                    // tries WallpaperSupport's fallback, or sets the wallpaper directly.
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException exception) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            // No chooser target: set the wallpaper directly from the asset.
                            try {
                                if (assetFilename != "") {
                                    wallpaperSetInProgress = true;
                                    Resources resources = getResources();
                                    InputStream inputStream = resources.getAssets().open(assetFilename);

                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }

                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException exception2) {
                                wallpaperSetInProgress = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException exception2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity by name at run time and returns quietly if that class is not in
     * the package.
     */
    @Override
    public final void onItemClick(int index) {
        Class<?> detailClass;
        try {
            detailClass = Class.forName("com.BralaDex.Wallpapers2018.Gallery130470_Content");
        } catch (ClassNotFoundException exception) {
            return;
        }

        Intent intent = new Intent(this, detailClass);

        // CLEAR_TOP brings an existing detail activity in the back stack to the front, dropping
        // the ones above it, instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen reads "index_position" to learn which photo was tapped.
        intent.putExtra("index_position", index);

        ActivityLauncher.start(this, intent);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130470_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent class names come from a string array resource, not from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when StyleChecker reports the "material" style for this
        // activity.
        return styleChecker.matchesStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stored the adapter position as the item id, so the id is an index
        // into the photo arrays, not a menu resource id.
        int positionIndex = item.getItemId();

        // The item id carries the adapter position given in onCreateContextMenu. Items with
        // RecyclerView's NO_POSITION go to the superclass.
        if (positionIndex != RecyclerView.NO_POSITION) {
            // Group ids are the actions from onCreateContextMenu: 1 is wallpaper, 3 is share; 2 is
            // accepted but does nothing, and any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (enableWallpaper) {
                        pendingRequestCode = 2;
                        pendingPosition = positionIndex;

                        // Saving the copy needs WRITE_EXTERNAL_STORAGE; below API 23 it is granted
                        // at install, so this check passes there.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // True when the user denied the permission earlier without blocking
                            // further requests; the request is then made only if they press OK in
                            // the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery130470.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingRequestCode);
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
                                alert.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                                // Leaves the switch without setting the wallpaper;
                                // onRequestPermissionsResult does that if the grant comes.
                                break;
                            }

                            // The literal 2 matches pendingRequestCode and the code checked in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setWallpaper(pendingPosition);
                        }
                    }

                    break;
                case 2:
                    break;
                case 3:
                    if (enableShare) {
                        Intent shareIntent;
                        if (enableShare) {
                            // The MIME type is fixed to image/jpeg whatever the asset's extension.
                            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetFilename = getAssetPath(positionIndex);
                            if (assetFilename != "") {
                                // The stream points at this app's asset content provider with the
                                // asset path appended, so the receiving app reads the asset
                                // through it; this branch writes no file and needs no storage
                                // permission.
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/" + assetFilename));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        // True tells the framework the item was handled here.
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // -1 means no layout id yet, so it is resolved only on the first create.
        if (layoutId == -1) {
            layoutId = LayoutIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130470_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Example: a 1080x1920 screen gives columnWidth min(360, 640) = 360 and spanCount 3,
            // which divides evenly. A 1920x1080 screen gives 360 and 1920 / 360 = 5, but 5 is less
            // than 5.33, so spanCount becomes 6 and columnWidth 1920 / 6 = 320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;

            // Add a column when the width does not divide evenly, then shrink the cells to fit.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }

            columnWidth = display.getWidth() / spanCount;
            // Every cell gets the same square size, so the list's own size does not change with
            // its content.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the computed width as its thumbnail size and this activity as the
            // click listener that receives onItemClick.
            adapter = new ImageAdapter(Gallery130470.this, columnWidth, this);

            if (layoutMode == 1) {
                float spacing = 4.0F;
                // Spacing goes only on the grid; the value is handed to GridSpacingDecoration as
                // given.
                recyclerView.addItemDecoration(new GridSpacingDecoration(Gallery130470.this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the storage request for wallpaper, is handled here; every other code
     * goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // grantResults is empty when the request is cancelled, so the length is checked before
            // reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // pendingPosition was stored before the request was made, so this sets the photo
                // the user long-pressed.
                setWallpaper(pendingPosition);
            }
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

    protected void setContentView() {
        // Supplies the photo index layout for this activity.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Item count and thumbnail paths come from the photo index array, while the menu actions
     * resolve full images from the photo files array by the same position, so the two arrays must
     * stay in the same order and length.
     */
    public static final class ImageAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoIndexResId = R.array.Gallery130470_photo_index_files;
        Resources resources;
        String[] photoNames;
        private ItemClickListener itemClickListener;
        private ImageCache imageCache = null;
        private int thumbnailSize;

        public ImageAdapter(Context context, int thumbnailWidth, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once at construction; the count and the names stay fixed for the adapter's
            // lifetime.
            photoNames = resources.getStringArray(photoIndexResId);
            thumbnailSize = thumbnailWidth;
            itemClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbholder = (ThumbnailViewHolder) holder;

            if (thumbholder != null && thumbholder.thumbnail != null) {
                String photoName = "Gallery130470/gallery_3/" + photoNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(thumbholder.thumbnail, photoName);
                // The tag marks the view with the photo it is now bound to; a drawable returned at
                // once is set and the tag cleared, and on null the tag stays and the callback
                // passed in holds the view and name.
                thumbholder.thumbnail.setTag(photoName);
                BitmapDrawable drawable = imageCache.getDrawable(photoName, callback);
                if (drawable != null) {
                    thumbholder.thumbnail.setImageDrawable(drawable);
                    thumbholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), thumbnailSize, itemClickListener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Makes the thumbnail a width-by-width square and hooks the whole cell up for taps and
             * long presses.
             */
            public ThumbnailViewHolder(View view, int width, ItemClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);

                // enableShare is never changed from true, so the context menu listener is always
                // registered.
                if (enableWallpaper || enableShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The live adapter position is read at click time, so it may be
                    // RecyclerView.NO_POSITION while the adapter is updating.
                    int clickPosition = getAdapterPosition();
                    clickListener.onItemClick(clickPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position becomes each item's id, and onContextItemSelected sends NO_POSITION
                // items to the superclass.
                int positionIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (enableWallpaper) {
                    // Group 1 and group 3 below match the wallpaper and share cases in
                    // onContextItemSelected.
                    menu.add(1, positionIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (enableShare) {
                    menu.add(3, positionIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperSetInProgress flag directly.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only when this activity started a direct set; clearing the flag keeps later
            // wallpaper changes by other apps from showing it.
            if (wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }
}
