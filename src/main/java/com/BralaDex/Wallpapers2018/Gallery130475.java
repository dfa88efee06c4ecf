/*
 * Shows a grid of bundled asset images, opens a detail screen on tap, and offers a long-press menu
 * to set an image as wallpaper or share it. The wallpaper path runs from onContextItemSelected
 * through a storage permission check to applyWallpaper, then launchSetAsIntent, which copies the
 * asset to a public Pictures folder with exportImage, gets a media store Uri and hands it to a
 * set-as chooser, falling back to WallpaperManager. The wallpaperSetPending flag is shared with a
 * receiver registered in onCreate and unregistered in onDestroy, which shows a success toast when
 * the system reports a wallpaper change.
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
 * The activity is its own adapter's ItemClickListener, so taps in the grid come back to
 * onItemClick.
 */
public class Gallery130475 extends AndromoActivity implements ItemClickListener {

	/**
	 * Read once when the class loads; when false, applyWallpaper and launchSetAsIntent do nothing
	 * and the context menu never offers the wallpaper entry.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	/**
	 * Never reassigned here, so it stays true and the share entry is always offered; the view
	 * holder also reads it to decide whether to attach a context menu listener.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Shared by all instances; isParentReachable asks it whether this activity matches the
	 * "material" style.
	 */
	private static AndromoActivity.StyleChecker parentReachabilityChecker = new AndromoActivity.StyleChecker();
	/**
	 * Stored before asking for storage permission; the wallpaper case sets it to 2, the code
	 * onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;

	// variable needed for wallpaper setting
	private int selectedPosition;
	/**
	 * Created in onCreate only when the layout contains the recycler view, so it stays null
	 * otherwise.
	 */
	GalleryAdapter adapter;
	/**
	 * -1 means not yet resolved; onCreate fills it in from LayoutIdResolver the first time.
	 */
	int layoutId = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure; the change receiver
	 * shows its toast only while this is true, then clears it.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while the activity exists.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	// width of one grid column and number of columns filling up the screen
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 and any other value give a single-column list.
	 */
	private int layoutType = 1;

	/**
	 * Export image to the public file storage (usually SD card), so that it
	 * shows up in the standard photo gallery application
	 * 
	 * @param photoIndex
	 *            file index to the image to be exported
	 * @param isWallpaper
	 *            set true to name the copy "wallpaper" instead of keeping the
	 *            original file name
	 * @return file Uri of the exported copy
	 * 
	 */
	private Uri exportImage(int photoIndex, boolean isWallpaper) {

		// Empty when the photo array entry is blank, in which case nothing is exported and null is
		// returned.
		String assetPath = getPhotoPath(photoIndex);
		Uri dstUri = null;
		File dstFile = null;

		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {

				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "photos/a.png" gives ".png", and a name without a
				// dot gives an empty extension.
				String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName
						.substring(fileName.lastIndexOf("."));

				// A wallpaper export is always named "wallpaper" plus the original extension, and
				// uniqueFilePath numbers it so earlier copies are not overwritten.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					// Non-wallpaper exports keep the asset's own name, or become "image.jpg" when
					// it has none.
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File folder;
				// API 8 and later ask the platform for the public Pictures directory; older
				// versions build the same Pictures path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Messi Wallpapers 2022");
				} else {
					folder = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Messi Wallpapers 2022");
				}

				if (!folder.exists()) {
					folder.mkdirs();
				}

				String dstPath = folder.getAbsolutePath();

				if (dstPath != null) {
					dstPath = uniqueFilePath(dstPath, fileName, extension);
				}

				if (dstPath != null) {

					dstUri = Uri.parse(dstPath);

					if (dstUri != null) {
						dstFile = new File(dstUri.getPath());
					}
				}

				if (dstFile != null) {
					try {
						// openFd gives a descriptor on the asset, and copyAssetToFile streams it
						// into the new file.
						copyAssetToFile(getResources().getAssets()
								.openFd(assetPath), dstFile);
						// Asks the media scanner to index the new file so gallery apps can list
						// it.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
					} catch (IOException e) {
						// A failed copy is deleted, so the media store lookup gives null.
						e.printStackTrace();
						dstFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// Holds the destination Uri once a path was chosen, even when the copy then failed and the
		// file was deleted.
		return dstUri;
	}

	/**
	 * Create a copy of given image to target file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File targetFile)
			throws IOException {
		// Declared outside the try so the finally block can close whichever streams were opened.
		InputStream srcStream = null;
		OutputStream dstStream = null;
		try {
			// Copies in 8 KB chunks; each write uses only bytesRead, so a short final chunk is
			// copied exactly.
			byte[] buffer = new byte[8192];
			srcStream = new BufferedInputStream(src.createInputStream());
			dstStream = new BufferedOutputStream(new FileOutputStream(
					targetFile));
			int bytesRead;

			while ((bytesRead = srcStream.read(buffer)) != -1) {
				dstStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so exportImage can delete the partial file and show the
			// failure toast.
			throw e;
		} finally {
			// Closing the buffered output stream flushes its last bytes to the file, so the copy
			// is only complete after this block.
			try {
				if (srcStream != null) {
					srcStream.close();
				}
				if (dstStream != null) {
					dstStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Find existing media entity for a file or create a new entity, if it does
	 * not exist. This is needed to trigger refresh in media gallery
	 * applications.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		// The media store row is matched on the _data column, which holds the file's absolute
		// path.
		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, "_data=? ",
				new String[] { filePath }, null);

		try {
			// moveToFirst is false for an empty result, so a file not yet indexed goes on to the
			// insert branch.
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				// Builds the image's content Uri by appending the found row id to the external
				// images Uri.
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(id));
			} else if (file.exists()) {
				// Inserting a row with just the file path registers the file so a content Uri can
				// be returned.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				// No row and no file: launchSetAsIntent then shows no chooser.
				return null;
			}
		} finally {
			// Runs on every return path, including the two returns inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFilePath(String folder, String fileName,
			String extension) {

		// The file name we want to use
		String fileLabel = fileName;
		fileName = fileLabel + extension;

		// Does a file already exist with this name?
		File testFile = new File(folder, fileName);

		// Not a unique name, would overwrite existing image. Create
		// new name based on existing file name
		for (int i = 1; testFile.exists(); i++) {
			// The counter goes before the extension: wallpaper.jpg, then wallpaper1.jpg,
			// wallpaper2.jpg.
			fileName = fileLabel + i + extension;
			testFile = new File(folder, fileName);
		}

		return "file://" + folder + File.separator + fileName;
	}

	/**
	 * Look up the path to the photo within assets based on the photo index
	 * number. The index is the position of the image within the array of photos
	 * of this screen.
	 * 
	 * @param index
	 *            Photo index
	 * @return Path to the photo. If the array entry is empty, empty string is
	 *         returned.
	 */
	private String getPhotoPath(int index) {
		String path = "";

		// Reads the full-size list, while the adapter reads a separate thumbnail list by the same
		// position, so both arrays must stay in the same order; the index must lie within the
		// array or the lookup throws.
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery130475_photo_files);
		if (!"".equals(photoFiles[index])) {
			// This screen's assets live under Gallery130475/gallery_7/, the same prefix the
			// adapter uses for thumbnails.
			path = "Gallery130475/gallery_7/" + photoFiles[index];
		}

		return path;
	}

	/**
	 * Set bitmap as wallpaper
	 * 
	 * @param photoIndex
	 *            index of the image to be set as wallpaper
	 */
	private void applyWallpaper(int photoIndex) {
		if (wallpaperEnabled) {

			// API 9 and later, or WallpaperSupport.useChooser() returning true, go through the
			// set-as chooser; otherwise the asset is written straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
				// Launch set wallpaper application
				launchSetAsIntent(photoIndex);

			} else {
				// API < 9 - Set wallpaper directly

				String assetPath = getPhotoPath(photoIndex);

				if (assetPath != "") {
					try {
						// Set before the write so the wallpaper-changed broadcast that follows
						// finds it true and shows the success toast.
						wallpaperSetPending = true;
						InputStream stream = this.getResources().getAssets()
								.open(assetPath);

						WallpaperManager wallpaperManager = WallpaperManager
								.getInstance(this);
						try {
							wallpaperManager.setStream(stream);
						} finally {
							// Closed in finally so the asset stream is released even if setStream
							// throws.
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Cleared so a later wallpaper change not made here shows no success
						// toast.
						wallpaperSetPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * This will call Android OS's set as dialog to apply the wallpaper.
	 * 
	 * @param photoIndex
	 *            index of the image to be set as wallpaper
	 */
	private void launchSetAsIntent(int photoIndex) {
		if (wallpaperEnabled) {

			String assetPath = getPhotoPath(photoIndex);

			if (assetPath != "") {

				// The asset is first copied to public storage so it exists as a file the media
				// store can index and the chosen app can open through a content Uri.
				Uri uri = exportImage(photoIndex, wallpaperEnabled);

				File file = new File(uri.getPath());
				// To update the file in gallery
				Uri contentUri = findOrInsertMediaUri(this, file);

				// Without a media store entry no chooser is shown and the method returns quietly.
				if (contentUri != null) {

					// ACTION_ATTACH_DATA with an image type is the platform's "use as" action,
					// which wallpaper apps can handle.
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(contentUri,
							"image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// Grants the chosen app access to the content Uri for this launch.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooserIntent = Intent
							.createChooser(
									wallpaperIntent,
									getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start as its own task.
					chooserIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// When no app handles the chooser, WallpaperSupport's fallback is shown if
						// hasFallback() reports one; otherwise the asset is written directly, as
						// applyWallpaper does on old devices.
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.showFallback(this);
						} else {
							try {
								// Fall back to setting the wallpaper directly
								if (assetPath != "") {
									try {
										// Same pending-flag steps as in applyWallpaper, so the
										// receiver can confirm success.
										wallpaperSetPending = true;
										InputStream stream = this
												.getResources().getAssets()
												.open(assetPath);

										WallpaperManager wallpaperManager = WallpaperManager
												.getInstance(this);
										try {
											wallpaperManager.setStream(stream);
										} finally {
											stream.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperSetPending = false;
										Toast.makeText(
												this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								return;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * This function is called when a photo is clicked. This will launch the
	 * activity that shows the photo in full.
	 * 
	 */
	@Override
	public final void onItemClick(int position) {
		Class<?> cls;

		try {
			// Loaded by name; if the class is absent the ClassNotFoundException is swallowed and a
			// tap does nothing.
			cls = Class.forName("com.BralaDex.Wallpapers2018.Gallery130475_Content");

			Intent intent = new Intent(this, cls);
			// If a detail activity is already in the task, the activities above it are cleared
			// rather than another being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The detail screen reads the tapped adapter position under this key.
			intent.putExtra("index_position", position);

			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery130475_activity_title);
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
		return parentReachabilityChecker.matchesStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * This function is called when the back button is pressed.
	 * 
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * This function is called during selection of popup context menu item.
	 * 
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item id carries the adapter position and the group id the action, as set up in
		// PhotoViewHolder.onCreateContextMenu.
		final int index = item.getItemId();
		// NO_POSITION (-1) means the row had no adapter position when the menu opened, so the
		// selection falls through to the superclass.
		if (index != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1:
				// Wallpaper selected - storage permission is needed first
				if (wallpaperEnabled) {

					// Position and request code are kept in fields because the permission result
					// arrives later, in onRequestPermissionsResult.
					permissionRequestCode = 2;
					selectedPosition = index;

					if (ContextCompat
							.checkSelfPermission(
									this,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// True after an earlier denial; the user sees an explanation first, and
						// the request is made only if they press OK.
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(
										this,
										android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String requestText = getString(R.string.file_save_permission_request);

							final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel leaves the permission unrequested and nothing else
									// happens.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat
												.requestPermissions(
														Gallery130475.this,
														new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(
									this).setMessage(requestText)
									.setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener)
									.create().show();

						} else {
							// First request, or the user chose not to be asked again, in which
							// case the system answers with a denial at once.
							ActivityCompat
									.requestPermissions(
											this,
											new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
											2);
						}
					} else {
						// Permission already held, so the wallpaper is applied at once.
						applyWallpaper(selectedPosition);
					}
				}
				// The item is consumed even when wallpaper support is off.
				return true;
			// This screen's menu never adds group 2; it is consumed without any action.
			case 2:
				return true;
			case 3:
				// Share to selected
				if (shareEnabled) {
					// Stays null when the photo entry is blank, so no chooser starts.
					Intent chooserIntent = null;
					if (shareEnabled) {
						Intent share = new Intent(android.content.Intent.ACTION_SEND);
						// The stream is declared as JPEG whatever the asset's extension.
						share.setType("image/jpeg");
						String assetPath = getPhotoPath(index);
						if (assetPath != "") {
							// The asset is exposed through the app's asset content provider, whose
							// authority precedes the asset path in this Uri.
							share.putExtra(Intent.EXTRA_STREAM, Uri
									.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/" + assetPath));
							chooserIntent = Intent.createChooser(share,
									getString(R.string.share_using));
						}
					}
					if (chooserIntent != null) {
						startActivity(chooserIntent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * This function is called when the activity is created
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered so a wallpaper change made from this screen can be reported; onDestroy
		// unregisters it.
		registerReceiver(wallpaperChangeReceiver, filter);

		if (layoutId == -1) {
			layoutId = LayoutIdResolver.resolve(this);
		}

		setToolbarTitle(R.string.Gallery130475_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			// Get display width and height
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			// A column is a third of the shorter screen side, rounded up to whole columns across
			// the width: a 1000x1920 display gives min(333, 640) = 333, 1000/333 = 3, 3 < 3.003 so
			// 4 columns, then 1000/4 = 250 px each.
			columnWidth = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < (double) display.getWidth() / columnWidth) {
				columnCount++;
			}

			// Recomputed so the columns share the whole width, dropping any fraction of a pixel.
			columnWidth = display.getWidth() / columnCount;

			// Tells the RecyclerView its own size does not depend on adapter contents, so changes
			// there need no relayout of the view itself.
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

			// Thumbnails are sized to the final column width, and this activity receives their
			// taps.
			adapter = new GalleryAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				// Cell spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4.0F));
			}

			recyclerView.setAdapter(adapter);

		}

		// Loads an ad into the content ad container; onDelayedAdLoad repeats the same call.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; a receiver left registered after destroy would be
		// leaked.
		unregisterReceiver(wallpaperChangeReceiver);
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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Only the wallpaper request uses code 2; it applies the position saved when the menu item
		// was chosen, and a denial or an empty result from a cancelled request does nothing.
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(selectedPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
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
		// Sets the photo index layout, which must contain R.id.recycler for onCreate to build the
		// grid.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * An inner class so it can read and clear the activity's wallpaperSetPending flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		private WallpaperChangeReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Toasts only for changes this screen started; other wallpaper changes are ignored.
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Binds one thumbnail per entry of the photo index array, loading images through the shared
	 * ImageCache.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		/**
		 * The item count comes from this array, so every entry, blank or not, gets a row.
		 */
		int photoArrayId = R.array.Gallery130475_photo_index_files;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		private ImageCache imageLoader = null;

		public GalleryAdapter(Context context, int itemWidthPx,
				ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);

			this.thumbnailSize = itemWidthPx;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			PhotoViewHolder vh = (PhotoViewHolder) holder;
			BitmapDrawable drawable = null;

			if (vh != null && vh.thumbnail != null) {

				final String filePath = "Gallery130475/gallery_7/" + photoFiles[position];
				final ImageLoadCallback callback = new ImageLoadCallback(
						vh.thumbnail, filePath);

				// Tagged with its path before the lookup; if the cache hands back a drawable
				// straight away it is shown below and the tag cleared.
				vh.thumbnail.setTag(filePath);
				drawable = imageLoader.getDrawable(filePath, callback);
			}

			if (drawable != null) {
				vh.thumbnail.setImageDrawable(drawable);
				vh.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			// Each holder gets the square thumbnail size and the click listener.
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int size, ItemClickListener listener) {
				super(itemView);
				this.clickListener = listener;

				itemView.setOnClickListener(this);

				// No context menu listener at all when both actions are disabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square thumbnail: width and height are both the column width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							size, size));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the item id, read back in onContextItemSelected.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group 1 means wallpaper and group 3 means share, matching the switch in
					// onContextItemSelected.
					menu.add(
							1,
							position,
							0,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(
							3,
							position,
							0,
							R.string.photo_context_menu_share);
				}
			}

		}

	}
}
