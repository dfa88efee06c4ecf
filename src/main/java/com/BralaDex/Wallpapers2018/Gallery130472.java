/*
 * Shows the app's bundled photos as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter reads
 * thumbnail names from a string array and loads each one through a shared image cache. A tap
 * passes the adapter position to onItemClick, and a long press builds menu items whose id is that
 * same position. For wallpaper, the activity first asks for storage permission, then copies the
 * asset into the public pictures folder, registers it with the media store and sends a "set as"
 * chooser. The wallpaperPending flag ties a direct wallpaper write to the broadcast receiver,
 * which shows a success message when the system reports the change.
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

/**
 * The activity is the click listener for every thumbnail holder, so taps come back here with the
 * holder's adapter position.
 */
public class Gallery130472 extends AndromoActivity implements ItemClickListener {
    GalleryAdapter adapter;
    int layoutId = -1;
    private int savedPosition = -1;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * receiver leaks or the unregister throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Set true just before the wallpaper stream is written and reset on an IOException, so the
     * receiver shows its toast only for a change this screen started.
     */
    private boolean wallpaperPending = false;

    protected RecyclerView recyclerView;

    /**
     * Both values are derived in onCreate from the display size; columnWidth also becomes the
     * thumbnail edge length given to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    protected RecyclerView.LayoutManager layoutManager;

    // gallery adapter
    public static final  class GalleryAdapter extends RecyclerView.Adapter {
        /**
         * Holds the inflater, the cache and the photo names for the adapter's lifetime; the names
         * are read once in the constructor, so the item count is fixed.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private ItemClickListener listener;
        int photoIndexArrayId = R.array.Gallery130472_photo_index_files;
        Resources resources;
        private int thumbnailSize;

        String[] photoNames;

        /**
         * One holder per visible cell; the position it reports is read at event time with
         * getAdapterPosition, so it stays right after the list shifts.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;

            ImageView thumbnail = null;

            public ThumbnailHolder(View v, int thumbnailSize, ItemClickListener clickListener) {
                super(v);

                this.clickListener = clickListener;

                v.setOnClickListener(this);
                // The long-press menu is attached only when at least one action is allowed, so a
                // press never opens a menu with just a title.
                if (Gallery130472.canSetWallpaper || Gallery130472.canShare) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a thumbnailSize by thumbnailSize square, so every
                    // grid cell gets the same height as its width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while the holder is being rebound;
                    // that value is passed on unchanged.
                    int clickedPosition = getAdapterPosition();
                    clickListener.onItemClick(clickedPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id of every entry, which is how
                // onContextItemSelected learns which photo was pressed.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery130472.canSetWallpaper) {
                    // ContextMenu.FIRST is 1, so wallpaper items are in group 1 and share items in
                    // group 3; onContextItemSelected switches on these group numbers.
                    menu.add(ContextMenu.FIRST, position, ContextMenu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery130472.canShare) {
                    menu.add(3, position, ContextMenu.NONE, R.string.photo_context_menu_share);
                }
            }

        }

        public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The names come from the thumbnail index array; getAssetPath indexes a different
            // array with the same position, so both arrays must list the photos in the same order
            // and count.
            photoNames = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnails are assets under a fixed folder, e.g. a name "a.jpg" gives the path
                // "Gallery130472/gallery_5/a.jpg".
                final String filePath = "Gallery130472/gallery_5/" + photoNames[position];

                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, filePath);

                // The tag records which file this recycled view is waiting for; it is set before
                // asking the cache, and cleared once a ready drawable is put in place.
                thumbnailHolder.thumbnail.setTag(filePath);

                BitmapDrawable drawable = imageCache.getDrawable(filePath, imageLoadCallback); // null when the bitmap is not available yet

                if (drawable != null)
                {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every item uses the same grid entry layout, so viewType is not consulted.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, listener);
        }


    }
    @Override
    public void onItemClick(int position) {
        // The detail activity is found by name at run time; if the class is absent the exception
        // is swallowed and the tap does nothing.
        final String contentActivityName = "com.BralaDex.Wallpapers2018.Gallery130472_Content";

        try {
            Class<?> contentActivityClass = Class.forName(contentActivityName);
            Intent contentIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP makes an existing instance of the detail screen in this task come forward,
            // with the activities above it closed, instead of stacking a new one.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the key "index_position".
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Static, so the thumbnail holders can read it without a reference to the activity.
     */
    private static boolean canShare = true;


    /**
     * Fixed once at class load from the build flag; both the holder menus and every wallpaper path
     * check it.
     */
    private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();


    private static AndromoActivity.StyleChecker styleChecker = new AndromoActivity.StyleChecker();

    /**
     * Chooses between two routes: from Gingerbread on, or when the chooser is requested, the photo
     * goes through the "set as" chooser; otherwise the asset stream is written directly as the
     * wallpaper.
     */
    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                launchSetAsIntent(position);
            } else {
                String path = getAssetPath(position);
                if (path != "") {
                    try {
                        // Set before writing so the wallpaper-changed broadcast that follows is
                        // recognised as a success of this call.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            // The stream is closed even when setStream throws; the exception still
                            // reaches the catch below, which clears the pending flag.
                            stream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset for a position into the public pictures folder under a name that does not
     * overwrite an existing file, tells the media scanner about it, and returns the file URI, or
     * null when the asset path is empty.
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String assetFileName = getAssetPath(position);
        File outputFile = null;
        Uri assetUri = null;
        Uri outputFileUri = null;
        if (assetFileName != "") {

            // Parsing the asset path as a URI only serves to take its last path segment, the bare
            // file name.
            assetUri = Uri.parse(assetFileName);
            if (assetUri != null) {
                final String assetName = assetUri.getLastPathSegment();

                String outputFileName = assetName;
                // The extension keeps its leading dot, e.g. "a.jpg" gives ".jpg"; a name with no
                // dot has none.
                String outputFileExtension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                // For a wallpaper the name is replaced by "wallpaper" while the asset's extension
                // is kept, e.g. "a.jpg" is saved as "wallpaper.jpg"; an empty name falls back to
                // "wallpaper.jpg" or "image.jpg".
                if (isWallpaper) {
                    if (assetName != null && ("".equals(assetName) == false)) {
                        outputFileExtension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                        outputFileName = "wallpaper";
                    } else {
                        outputFileExtension = ".jpg";
                        outputFileName = "wallpaper";
                    }
                }
                else if (assetName == null || "".equals(assetName)) {
                    outputFileExtension = ".jpg";
                    outputFileName = "image";
                }
                File dir = null;
                // From Froyo on the public pictures folder is asked for directly; older systems
                // build the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Messi Wallpapers 2022");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
                            + File.separator + "Messi Wallpapers 2022");
                }
                if (!dir.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be made, the copy
                    // below fails with an IOException and is handled there.
                    dir.mkdirs();
                }

                String outputPath = dir.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = uniqueFilePath(outputPath,outputFileName, outputFileExtension);
                }
                if (outputPath != null) {
                    outputFileUri = Uri.parse(outputPath);
                    if (outputFileUri != null) {
                        outputFile = new File(outputFileUri.getPath());
                    }
                }

                if (outputFile != null) {
                    AssetFileDescriptor fd;
                    try {
                        fd = getResources().getAssets().openFd(assetFileName);
                        copyAssetToFile(fd, outputFile);

                        // The scan request lets the media store list the new file, which the "set
                        // as" chooser needs to reach it through a content URI.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                    } catch (IOException e) {
                        // A failed copy is deleted, so the media store lookup gives null.
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outputFileUri;

    }

    /**
     * Copies the asset out, turns the copy into a media store content URI and offers it to any app
     * that handles ACTION_ATTACH_DATA, with a direct wallpaper write as the last resort.
     */
    private void launchSetAsIntent(int position) {
        if (canSetWallpaper) {
            String assetFileName = getAssetPath(position);
            if (assetFileName != "") {
                // canSetWallpaper is true here because of the check above, so the copy is always
                // named as a wallpaper.
                Uri outputFileUri = copyAssetToPictures(position, canSetWallpaper);
                // If the copy failed, no file is at this URI and the lookup below gives null.
                Uri uri = findOrInsertMediaUri(this, new File(outputFileUri.getPath()));
                Intent intent = null;
                if (uri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Both grants let the receiving app read and edit the image through the
                    // content URI without holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent != null) {
                        getActivityTitleForAnalytics();
                        try {
                            this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If we cannot start the set as intent, we try to open the wallpaper picker
                            if (WallpaperSupport.hasFallback()) {
                                // When no app handles the chooser and a fallback exists, the
                                // wallpaper picker is shown instead and no file is streamed.
                                WallpaperSupport.showFallback(this);
                            }
                            else {
                                try
                                {
                                    if (assetFileName != "") {
                                        try {
                                            // Same direct write as in applyWallpaper, used when
                                            // neither the chooser nor the fallback picker can run.
                                            wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(assetFileName);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch(NullPointerException x) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Streams the descriptor's bytes into the file through buffered streams, 8 KB per read, until
     * read returns -1; any IOException is printed and rethrown so the caller can delete the
     * partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File outputFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    // The input is closed before the output; if closing the input throws, the
                    // output is left open and the error is rethrown.
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks the file up by its absolute path in the media store's data column and returns the
     * row's content URI; if no row exists but the file does, a row with only the path is inserted
     * and its URI returned; otherwise null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, "_data=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                // The row id is appended to the external images URI, giving a content URI that
                // ends in the id.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // The cursor is closed on every return path, including the early returns inside the
            // try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds a counter before the extension until the name is free, e.g. with "wallpaper.jpg" and
     * "wallpaper1.jpg" present it gives "wallpaper2.jpg"; the check and the later write are
     * separate steps.
     */
    private static String uniqueFilePath(String dirString, String baseName, String extension) {
        File dir = new File(dirString);
        String fileName = baseName + extension;
        File file = new File(dir, fileName);
        int count = 0;
        while (file.exists()) {
            ++count;
            fileName = baseName + count + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dirString + File.separator + fileName;
    }

    /**
     * Returns the full asset path for a position, or an empty string when that entry of the photo
     * array is blank; every caller skips its work on the empty result.
     */
    private String getAssetPath(int position) {
        String filePath = "";
        String[] photoNames = getResources().getStringArray(R.array.Gallery130472_photo_files);
        if (!"".equals(photoNames[position])) {
            filePath = "Gallery130472/gallery_5/" + photoNames[position];

        }

        return filePath;
    }

    /**
     * Kept in a field because the permission result arrives later in a separate callback, which
     * still needs the photo the user picked.
     */
    private int selectedPosition;
    int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 is the one used by both request paths in
                    // onContextItemSelected; a denial or an empty result does nothing.
                    applyWallpaper(this.selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids were set to adapter positions when the menu was built, so the id is the photo's
        // index.
        final int position = item.getItemId();

        // A menu item id of NO_POSITION carries no photo position, so such items are left to the
        // superclass; every item added by this gallery uses the adapter position as its id.
        if (position == RecyclerView.NO_POSITION) {

            // pass up the chain
            return super.onContextItemSelected(item);
        }

        final int groupId = item.getGroupId();

        switch (groupId) {
            //*******************Set As Wallpaper object option*********************
            case 1:
                if (canSetWallpaper) {
                    // Stored in a field so the dialog listener, which runs later, requests
                    // permission with the same code that onRequestPermissionsResult expects.
                    this.permissionRequestCode = 2;
                    selectedPosition = position;

                    // Writing to the public pictures folder needs this permission, so the copy
                    // runs only once it is granted, either here or after the permission callback.
                    if (ContextCompat.checkSelfPermission(this, ALLOWED_WALLPAPER_SET_PERMISSIONS_STRING)
                            != PackageManager.PERMISSION_GRANTED) {

                        // When the system says an explanation is due, a dialog is shown first and
                        // the request is made only if the user presses OK; Cancel leaves the
                        // wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, ALLOWED_WALLPAPER_SET_PERMISSIONS_STRING)) {
                            String setWallpaperText = getString(R.string.file_save_permission_request);

                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery130472.this,
                                                new String[] { ALLOWED_WALLPAPER_SET_PERMISSIONS_STRING },
                                                permissionRequestCode);

                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(setWallpaperText).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String [] { ALLOWED_WALLPAPER_SET_PERMISSIONS_STRING },
                                    2);
                        }
                    } else {
                        applyWallpaper(selectedPosition);
                    }
                }

                break;
            // Group 2 is never added by the thumbnail menu; it is consumed here without action and
            // the method still returns true.
            case 2:
                break;
            //**********************Share object option**************************
            case 3:
                Intent intent;
                if (!canShare) {

                    intent = null;

                } else {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    final String path = getAssetPath(position);
                    if (path != "") {
                        // The share stream points at the app's content provider with the asset
                        // path appended, so the photo is shared from the assets without being
                        // copied.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/" + path));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                // Groups other than 1, 2 and 3 are left to the superclass.
                return super.onContextItemSelected(item);
        }


        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Listens for the system's wallpaper-changed broadcast for the whole life of the activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // The layout id is resolved only when it still has its initial value, so a value set
        // beforehand is kept.
        if (layoutId == -1) {
            layoutId = LayoutIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130472_activity_title);


        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display defaultDisplay = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The column width starts as a third of the shorter display side; the count is then
            // rounded up, e.g. width 1000 and height 1500 give width 333, 1000/333 = 3, and since
            // 3 < 3.003 the count becomes 4.
            columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / columnWidth;
            if (columnCount < (double) defaultDisplay.getWidth() / columnWidth) {
                columnCount++;
            }
            // The width is then shared evenly, e.g. 1000 / 4 = 250, so the columns fill the
            // display width up to integer rounding.
            columnWidth = defaultDisplay.getWidth() / columnCount;

            // Fixed size holds because every cell has the same square size from columnWidth.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // In grid mode the computed column count sets the span count; list mode and
                    // unknown values fall back to a single column.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutType == 1)
            {
                // Spacing is added only in grid mode.
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is requested at creation and again on a delayed load, both into the same
        // container.
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered after the superclass teardown, matching the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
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

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130472_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the current style matches "material".
        return styleChecker.matchesStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    /**
     * Checked and requested before the asset is copied into the public pictures folder.
     */
    private static final String ALLOWED_WALLPAPER_SET_PERMISSIONS_STRING = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag; broadcasts for
     * changes this screen did not start are ignored.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
