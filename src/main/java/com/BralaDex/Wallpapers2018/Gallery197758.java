package com.BralaDex.Wallpapers2018;

import android.Manifest;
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

/**
 * Photo gallery index.
 */
public class Gallery197758 extends AndromoActivity implements ItemClickListener
{
	PhotoAdapter adapter;
	protected RecyclerView  recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	int layoutId = -1;
	private int selectedIndex = -1;
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private int pendingPosition;
	private int itemWidth = 0;
	int  pendingRequestCode;
	private int columnCount = 0;
	
	private static boolean allowWallpaper = !BuildFlags.isWallpaperDisabled();
	private static boolean allowShare = true;
	private static AndromoActivity.StyleChecker parentChecker = new AndromoActivity.StyleChecker();
	private int layoutType = 1; // 1=grid, 0=list

	/**
	 * Prepare a photo file to be used as wallpaper. Copies the photo asset to a
	 * new file in a public directory that either matches the photo file name or
	 * is given a default prefix.
	 * @param position Photo index in the photo array.
	 * @param forWallpaper Defines whether the file is named as a wallpaper.
	 * @return Target file URI
	 */
	private Uri prepareWallpaperUri(int position, boolean forWallpaper)
	{
		String filePath = getPhotoPath(position);
		if (filePath != "")
		{
			Uri parsedUri = Uri.parse(filePath);
			if (parsedUri != null)
			{
				// Get file name with extension from the asset URI
				String lastPathSegment = parsedUri.getLastPathSegment();
				String extension = lastPathSegment.lastIndexOf(".") < 0 ? "" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

				// Wallpaper copies always take the base name "wallpaper" plus the source
				// extension. Non-wallpaper copies keep the asset's own file name.
				if (forWallpaper)
				{
					if ((lastPathSegment == null) || "".equals(lastPathSegment))
					{
						// No valid filename, use default name
						lastPathSegment = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						// Separate file name from extension
						extension = lastPathSegment.lastIndexOf(".") < 0 ? "" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
						lastPathSegment = "wallpaper";
					}
				}
				else
				{
					if ((lastPathSegment == null) || "".equals(lastPathSegment))
					{
						lastPathSegment = "image";
						extension = ".jpg";
					}
				}
					
				File targetDirectory;
				// Create an access to the picture storage directory of this application
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// On API 8 and above the platform's public Pictures directory is used. Older
					// devices build the same location by hand under external storage.
					targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Messi Wallpapers 2022");
				} else
				{
					targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Messi Wallpapers 2022");
				}
			
				// Create the directory if necessary
        if (!targetDirectory.exists())
        {
            // The directories are created before the copy, because FileOutputStream does not
            // create missing parent directories.
            targetDirectory.mkdirs();
        }

        // Prepare file name for target file
        String targetPath = null;
        String fullPath =targetDirectory.getAbsolutePath();
        if (fullPath != null)
        {
        	targetPath = uniqueFileUrl(fullPath, lastPathSegment, extension);
        }
        
        Uri targetUri = null;
        File targetFile = null;
        if (targetPath != null)
        {
        	targetUri = Uri.parse(targetPath);
        	if (targetUri != null)
        	{
        		targetFile = new File(targetUri.getPath());
        	}
        }

        // Copy the data to target file
        if (targetFile != null)
        {
          try
          {
            AssetFileDescriptor srcFd = getResources().getAssets().openFd(filePath);
            copyAsset(srcFd, targetFile);
            	
            // Ask the media scanner to scan the new file
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
            sendBroadcast(i);
          } catch (IOException e)
          {
            // A failed copy is deleted, so the media store lookup gives null.
            e.printStackTrace();
            targetFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        
        return targetUri;
			}
		}
		return null;
	}

	/**
	 * Finds a requested local file URI with a content:// scheme.
	 * @param context Application context
	 * @param targetFile target file representing the requested asset.
	 * @return URI with content:// scheme pointing to the target asset. If the file
	 *         is not indexed yet, it is inserted into the media store. If the file
	 *         does not exist, null is returned.
	 */
	private static Uri findMediaUri(Context context, File targetFile)
	{
		// Create filter for matching our file.
		final String targetPath = targetFile.getAbsolutePath();

		// The MediaStore row is matched on its DATA column, which holds the absolute file path, so
		// targetPath must be the exact path that was written.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{targetPath},
				null);

		// If the file is already indexed, query should produce a matching item.
		// If not, it needs to be added to the database.
		try
		{
			if ((cursor != null) && cursor.moveToFirst())
			{
				// Retrieve  the asset id
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				// Create the URI with content scheme
				Uri fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				// An indexed file is reused by building its content URI from the row id, which
				// avoids inserting a second record.
				return fileUri;
			}
			else if (targetFile.exists())
			{
				// Create new values for preparing a media record in the media store
				ContentValues values = new ContentValues();
				// A new record is inserted only when the file exists on disk. Otherwise the method
				// returns null, and the chooser is not opened.
				values.put(MediaStore.Images.Media.DATA, targetPath);
				// Insert this record
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}


	/**
	 * Builds a unique file url from the given parts
	 * @param filename
	 * @return unique file url that does not already exist (format: file://[path]/[filename][extension])
	 */
	private static String uniqueFileUrl(String path, String filename, String extension)
	{

		String outputFilename = filename + extension;
		File outPutFile = new File(path, outputFilename);
		int count = 0;

		// The first free name wins. The order tried is name.ext, then name1.ext, name2.ext and so
		// on, because count is incremented before each retry.
		while (outPutFile.exists())
		{
			count++;
			outputFilename = filename + count + extension;
			outPutFile = new File(path, outputFilename);
		}

		return "file://" + path + File.separator + outputFilename;
	}


	/**
	 * Copy an asset to a file
	 * @param srcAssetFileDescriptor
	 * @param destFile
	 * @throws IOException
	 */
	private static void copyAsset(AssetFileDescriptor srcAssetFileDescriptor, File destFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try
		{
			// The copy streams the data in 8 KB chunks, so the whole asset is never held in
			// memory.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(srcAssetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			// The exception is logged and then rethrown, so the caller still sees the failure.
			throw e;
		} finally
		{
			// Both streams are closed even when the copy fails. The input is closed first, then
			// the output, which flushes the buffered bytes.
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}


	/**
	 * Returns the asset path of a photo (array element from resources)
	 * @param position Photo index
	 * @return Asset path, or an empty string
	 */
	private String getPhotoPath(int position)
	{
		String photoPath;
		// Get photo names
		String[] photoFiles = getResources().getStringArray(R.array.Gallery197758_photo_files);
		// The position indexes R.array.Gallery197758_photo_files directly, so it must lie inside
		// that array. An empty entry yields an empty path, and callers treat an empty path as
		// "nothing to do".
		if (!"".equals(photoFiles[position]))
		{
			// Add the storage location path to filename
			photoPath = "Gallery197758/gallery_1/" + photoFiles[position];
		}
		else
		{
			photoPath = "";
		}
		return photoPath;
	}


	/**
	 * Apply the given photo as wallpaper
	 * @param position Photo index
	 */
	@SuppressWarnings("deprecation")
	private void applyWallpaper(int position)
	{
		if (!allowWallpaper)
		{
			return;
		}

		// On API 9 and above, or when the chooser is supported, the user picks the target app. The
		// direct WallpaperManager path is used only otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser())
		{
			openSetWallpaperChooser(position);
		}
		else
		{
			// Drop back to legacy method.
			String filePath = getPhotoPath(position);
			if (filePath != "")
			{
				try
				{
					// The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
					// receiver shows the success toast. It is cleared on failure so that a later,
					// unrelated change shows no toast.
					wallpaperPending = true;
					InputStream iStream = getResources().getAssets().open(filePath);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try
					{
						wallpaperManager.setStream(iStream);
					} finally
					{
						iStream.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/**
	 * Open application chooser for setting the selected photo as wallpaper.
	 * @param position Photo index
	 */
	private void openSetWallpaperChooser(int position)
	{
		if (!allowWallpaper)
		{
			return;
		}
		String wallpaperPath = getPhotoPath(position);
		if (wallpaperPath != "")
		{
			// Save file as wallpaper
			Uri wallpaperFileUri = prepareWallpaperUri(position, allowWallpaper);
			Uri mediaUri = findMediaUri(this, new File(wallpaperFileUri.getPath()));
			if (mediaUri != null)
			{
				Intent myIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				myIntent.setDataAndType(mediaUri, "image/*");
				myIntent.putExtra("mimeType", "image/*");
	      // The read and write grants let the receiving app open the MediaStore URI without
	      // holding storage permission itself.
	      myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
	              Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				String message = getString(R.string.set_as_chooser_title);
	            
				Intent chooserIntent = Intent.createChooser(myIntent, message);
				// NEW_TASK starts the chooser in its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();
				try
				{
					startActivity(chooserIntent);
				}
				catch (ActivityNotFoundException anf)
				{
          // If the chooser failed, drop back to legacy method
        	if (WallpaperSupport.hasFallback())
        	{
        	  WallpaperSupport.showFallback(this);
          } else
          {
            try
            {
            	if (wallpaperPath != "")
            	{
            		try
            		{
            			wallpaperPending = true;
            			InputStream iStream = getResources().getAssets().open(wallpaperPath);
            			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            			try
            			{
            				wallpaperManager.setStream(iStream);
            			} finally
            			{
            				iStream.close();
            			}
            			getActivityTitleForAnalytics();
            		} catch (IOException e)
            		{
            			wallpaperPending = false;
            			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            		}
            	}
            }
            catch (NullPointerException npe)
            {
              // Ignored, the wallpaper stays unchanged
            }
          }
        }
			}
		}
	}


	@Override
	public final void onItemClick(int position)
	{
		Class<?> cls;
		try
		{
			// Launch content activity
			cls = Class.forName("com.BralaDex.Wallpapers2018.Gallery197758_Content");
			final Intent intent = new Intent(Gallery197758.this, cls);
			// CLEAR_TOP reuses an existing content activity in the back stack instead of stacking
			// another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The content activity reads the photo to open from "index_position".
			intent.putExtra("index_position", position);
			ActivityLauncher.start(Gallery197758.this, intent);
		} catch (ClassNotFoundException e)
		{
		}
	}


	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery197758_activity_title);
	}


	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}


	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}


	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}


	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.matchesStyle(this, "material");
	}


	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Retrieve position and action type from menu item info
		int itemId = item.getItemId();
		if (itemId != RecyclerView.NO_POSITION)
		{
			// The group id selects the action and the item id carries the adapter position. The
			// groups used here are 1 for wallpaper and 3 for share, matching those added in
			// onCreateContextMenu.
			switch (item.getGroupId())
			{
				case 1:
					// Wallpaper
					if (allowWallpaper)
					{
						// If we have permission, just set the wallpaper. Otherwise request for permission.
						pendingRequestCode = 2;
						pendingPosition = itemId;

						// Verify that the app has access to needed data
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// When Android asks for a rationale, the explanation dialog is shown
							// first, and the permission is requested only if the user accepts.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which)
									{
										if (which == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions
													(
															Gallery197758.this,
															new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
															pendingRequestCode
													);
										}
									}
								};

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
								builder.create().show();
							}
							else
							{
								ActivityCompat.requestPermissions
								(
										this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										2
								);
							}
						}
						else
						{
							// Permission available, apply wallpaper
							applyWallpaper(pendingPosition);
						}
					}
					break;

				case 2:
					break;
				case 3:
					// Share photo
					if (allowShare)
					{
						Intent sendIntent = null;
						if (allowShare)
						{
							sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
							// Get picture path
							String filePath = getPhotoPath(itemId);
							if (filePath != "")
							{
								// Pass picture URI with sharing intent
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/" + filePath));
								sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
							else
							{
								sendIntent = null;
							}
          	}
						// The intent is started only when a path was found; otherwise sendIntent
						// is left null.
						if (sendIntent != null)
						{
							// Run sharing
							startActivity(sendIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Register for the particular broadcast based on wallpaper events
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registration here is paired with unregisterReceiver in onDestroy. Moving either call
		// would leak the receiver or fail on unregister.
		registerReceiver(wallpaperReceiver, filter);

		// Determine the layout if we have not done so yet
		if (layoutId == -1)
		{
			layoutId = LayoutIdResolver.resolve(this);
		}

		setToolbarTitle(R.string.Gallery197758_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Check item width for content thumbnails (1/3 of screen size)
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Calculate column count based on fixed width
			columnCount = display.getWidth() / itemWidth;
			// Integer division rounds down, so this adds a column whenever the width is not an
			// exact multiple. For example, at 1920x1080 the item width is min(640, 360) = 360 and
			// 1920 / 360 = 5.33, which gives 6 columns.
			if (columnCount < (double) display.getWidth() / itemWidth)
			{
				columnCount++;
			}
			// Calculate actual item width based on the calculated columns
			itemWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);


			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					// Fall back list layout
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, itemWidth, this);
			float spacing = 4.0F;
			if (layoutType == 1)
			{
				// Spacing is added only for the grid layout. The list layout gets no decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
			}
			recyclerView.setAdapter(adapter);
		}
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Unregister wallpaper change receiver
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					// Permission granted, apply the wallpaper
					applyWallpaper(pendingPosition);
				}
				else
				{
					// Permission denied, do not apply the wallpaper.
				}
				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}


	/**
	 * Adapter for the photo gallery index
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		Resources resources;
		/**
		 * Thumbnails come from the index array, while full photos come from the photo_files array.
		 * Both arrays must keep the same order so that positions match.
		 */
		int photoArrayId = R.array.Gallery197758_photo_index_files;
		String[] photoFiles;
		private int itemSize;
		private ItemClickListener clickListener;


		public PhotoAdapter(Context context, int widthSize, ItemClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoArrayId);
			this.itemSize = widthSize;
			this.clickListener = clickListener;
		}


		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}


		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoAdapter.PhotoViewHolder pvHolder = (PhotoAdapter.PhotoViewHolder) holder;

			if ((pvHolder != null) && (pvHolder.thumbnail != null))
			{
				String photoPath = "Gallery197758/gallery_1/" + photoFiles[position];

				ImageLoadCallback callback = new ImageLoadCallback(pvHolder.thumbnail, photoPath);
				// The tag records which path this view is waiting for while the image loads. It is
				// cleared when a cached drawable is set directly.
				pvHolder.thumbnail.setTag(photoPath);
				final BitmapDrawable cachedDrawable = imageLoader.getDrawable(photoPath, callback);

				if (cachedDrawable != null)
				{
					pvHolder.thumbnail.setImageDrawable(cachedDrawable);
					pvHolder.thumbnail.setTag(null);
				}
			}
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			PhotoAdapter.PhotoViewHolder pvViewHolder = new PhotoAdapter.PhotoViewHolder(container, itemSize, clickListener);
			return pvViewHolder;
		}


		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;


			public PhotoViewHolder(View v, int itemSize, ItemClickListener listener)
			{
				super(v);
				this.listener = listener;
				// Set listener for item click
				v.setOnClickListener(this);
				// Context menu, if there are actions enabled
				if (allowWallpaper || allowShare)
				{
					// The context menu is attached only when at least one action is enabled.
					// Otherwise a long press offers nothing.
					v.setOnCreateContextMenuListener(this);
				}
				// Set item layout size
				this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (this.thumbnail != null)
				{
					// Thumbnails are square, using the item width that onCreate computed from the
					// column count.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}


			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					// The adapter position is read at click time, so it follows any change to the
					// data after binding.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}


			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (allowWallpaper)
				{
					// The menu item id is set to the adapter position, which onContextItemSelected
					// reads back as the photo index.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (allowShare)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Receiver for wallpaper change events
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Wallpaper changes made outside this screen are ignored. Only a set that this
			// activity started produces the toast.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
