/*
 * Shows this gallery's photos in a swipeable pager and lets the user toggle captions, share the
 * current photo, or set it as the wallpaper. There is one page for each entry of the photo-files
 * string array. Caption visibility is shared state: it is held in captionsVisible, saved under
 * "CaptionState", and pushed to live pages through refreshFragment and the adapter's weak
 * references. Setting the wallpaper runs through ensureStoragePermission, then
 * onRequestPermissionsResult when a request is needed, then setAsWallpaper. When the wallpaper is
 * written directly, wallpaperSetPending is raised, and the WALLPAPER_CHANGED receiver clears it
 * and shows the success toast; that receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mivorio.dev623607.app766572;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery134959_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Builds pages on demand from three parallel string arrays (files, titles, captions) indexed
	 * by position. The count comes from the files array, so the title and caption arrays must be
	 * at least as long or getItem's indexing throws. fragmentRefs lets the activity reach pages
	 * that are still alive without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keys are page positions. A destroyed page only has its reference cleared, not its entry
		 * removed, so get() can return null for a key that is still present.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
			{
				fragmentRef.clear();
			}
		}

		@Override
		public int getCount()
		{
			// Re-read from resources on every call, so it always matches the array that getItem
			// and getPhotoPath index.
			return getResources().getStringArray(R.array.Gallery134959_photo_files).length;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Stays null only if resources are unavailable; otherwise the fragment starts with the
			// current captionsVisible and the shared imageLoader, so a newly created page already
			// shows the right caption state.
			PhotoViewerFragment fragment = null;

			Resources resources = getResources();
			if (resources != null)
			{
				String[] photoFiles = resources.getStringArray(R.array.Gallery134959_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery134959_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery134959_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					// The folder prefix must match the one in getPhotoPath, so that the shown page
					// and the shared or wallpaper file are the same asset.
					fragment = PhotoViewerFragment.newInstance(
							"Gallery134959/gallery_766572_623607_134959/" + photoFiles[position], 
							photoTitles[position], 
							photoCaptions[position], 
							captionsVisible,
							imageLoader);				
				}
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// refreshFragment also calls this to look up a page; the state adapter hands back the
			// fragment it already holds for the position, so the map is refreshed on each lookup.
			Object result = super.instantiateItem(container, position);

			if (result != null)
			{
				PhotoViewerFragment photoViewer = (PhotoViewerFragment)result;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
				{
					// The old reference is cleared before it is replaced, so anyone still holding
					// it sees null rather than a stale page.
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(photoViewer));
			}

			return result;
		}
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int startIndex = -1;

	/**
	 * When true, onCreate opens at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Read once when the activity object is built; it gates both menus and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !AppSettings.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	
	/**
	 * Set to 2 just before a request is made and matched by case 2 in onRequestPermissionsResult;
	 * both must stay equal.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
	/**
	 * Raised only just before WallpaperManager.setStream, so the receiver toasts only for
	 * wallpaper changes this screen started. It is cleared there or on an IOException.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Copies the photo asset to a subfolder of the public Pictures directory under a unique name
	 * and asks the media scanner to index it. When wallpaper is true the base name becomes
	 * "wallpaper" and the source extension is kept, e.g. "sunset.png" gives "wallpaper.png", then
	 * "wallpaper1.png" on the next call. Returns null when the index has no photo.
	 */
	private Uri copyImageToPictures(int position, boolean wallpaper)
	{
		Uri fileUri = null;
		String assetRelativePath = getPhotoPath(position);
		// We only allow files corresponding to items that appear on this page
		if (assetRelativePath != "")
		{
			// Copy the asset file to the pictures folder
			Uri srcImageUri = Uri.parse(assetRelativePath);
			if (srcImageUri != null)
			{
				File destFile = null;
				// Takes the asset's file name, e.g. ".../sunset.jpg" gives "sunset.jpg", and the
				// extension from its last dot, ".jpg".
				String srcImagePath = srcImageUri.getLastPathSegment();				
				String fileExtension = srcImagePath.substring(srcImagePath.lastIndexOf("."));
				if (wallpaper)
				{
					if (srcImagePath == null || "".equals(srcImagePath))
					{
						srcImagePath = "wallpaper";
						fileExtension =".jpg";
					}
					else
					{
						fileExtension = srcImagePath.substring(srcImagePath.lastIndexOf("."));
						srcImagePath = "wallpaper";
					}
				}
				else
				{
					if (srcImagePath == null || "".equals(srcImagePath))
					{
						srcImagePath = "image";
						fileExtension =".jpg";
					}					
				}
				
				File rootDir;
				// FROYO (API 8) added getExternalStoragePublicDirectory; older releases build the
				// same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naruto Shippuden Wallpaper");
				}
				else
				{
					rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naruto Shippuden Wallpaper");
				}
				
				if (!rootDir.exists())
				{
					// The mkdirs result is not checked; if the folder cannot be created, opening
					// the output file throws and the copy is logged and shown as failed.
					rootDir.mkdirs();
				}
				
				String path = rootDir.getAbsolutePath();
				if (path != null)
				{
					path = makeUniqueFileUrl(path, srcImagePath, fileExtension);
				}
				
				if (path != null)
				{
					fileUri = Uri.parse(path);
					if (fileUri != null)
					{
						destFile = new File(fileUri.getPath());
					}
				}

				if (destFile != null)
				{
					// copy the file
					try
					{
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; otherwise it throws an IOException and the catch below handles
						// it.
						copyAssetToFile(getResources().getAssets().openFd(assetRelativePath), destFile);

						// Inform the OS that it has a new image
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri); 
						// Indexing the new file lets setAsWallpaper's MediaStore query find its
						// row instead of inserting one.
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed so that it is not registered as the wallpaper.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		// fileUri is set as soon as a destination is chosen, so it is returned even when the copy
		// failed.
		return fileUri;
	}

	private static String makeUniqueFileUrl(String directory, String srcImagePath, String extension)
	{
		String uniqueFileName = srcImagePath + extension;

		File file = new File(directory, uniqueFileName);

		int n = 0;
		while (file.exists())
		{
			++n;
			uniqueFileName = srcImagePath + n + extension;
			file = new File(directory, uniqueFileName);
		}

		return "file://" + directory + File.separator + uniqueFileName;
	}

	/**
	 * Indexes outside 0..count-1 are ignored, which lets onPageScrolled pass index + 1 on the last
	 * page. The now flag is passed to the fragment unchanged.
	 */
	private void refreshFragment(int index, boolean captionsState, boolean now)
	{
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
			if (fragment != null)
			{
				fragment.setCaptionsVisible(captionsState, now);
			}
		}
	}

	/**
	 * Copies through an 8 KB buffer. Any IOException from copying or closing is printed and
	 * rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File destFile) throws IOException
	{
		BufferedInputStream in = null; 
		BufferedOutputStream out = null;

		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int count = 0;
			// read returns -1 at end of stream and may fill only part of the buffer, so only count
			// bytes are written.
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					// Closing the buffered output stream flushes its last partial buffer; without
					// it the file could be left short.
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// intentionally empty; no handler required
	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
	{
		// While dragging, the page at index and the one to its right are both on screen, so both
		// receive the current caption state.
		refreshFragment(index, captionsVisible, false);
		refreshFragment(index + 1, captionsVisible, false);
	}

	@Override
	protected boolean isCaptionsSupported() 
	{
		return captionsEnabled;
	}

	@Override
	public void onPageSelected(int index)
	{
		viewPager.activeView = null;

		refreshFragment(index, captionsVisible, false);
	}

	/**
	 * Returns null when sharing is off or the index has no photo. Otherwise returns a chooser
	 * around ACTION_SEND whose stream is the app's FileAssetProvider content URI followed by the
	 * asset path. The type is always image/jpeg.
	 */
	private Intent createShareIntent(int index)
	{
		Intent sendIntent = null;
		if (shareEnabled)
		{
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");
			String assetRelativePath = getPhotoPath(index);
			// We only allow files corresponding to items that appear on this page
			if (assetRelativePath != "")
			{
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623607.app766572.provider.FileAssetProvider" + "/" + assetRelativePath));
			}
			else
			{
				sendIntent = null;
			}

			if (sendIntent != null)
			{
				sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}

		return sendIntent;
	}

	/**
	 * Yields "" for any index outside the files array.
	 */
	private String getPhotoPath(int index)
	{
		String assetRelativePath = "";

		Resources resources = getResources();
		// Only files listed for this gallery are returned; anything else yields an empty path
		String[] srcImageFiles = resources.getStringArray(R.array.Gallery134959_photo_files);
		if (index >= 0 && index < srcImageFiles.length && srcImageFiles[index] != "")
		{
			assetRelativePath = "Gallery134959/gallery_766572_623607_134959/" + srcImageFiles[index];
		}

		return assetRelativePath;
	}
	
	/**
	 * On GINGERBREAD and later, or when WallpaperSetter.useAttachData() is true, copies the photo
	 * out and offers an ATTACH_DATA chooser for its MediaStore URI. If no activity can handle
	 * that, it uses the WallpaperSetter fallback when available, else writes the asset straight to
	 * WallpaperManager. Older releases without attach-data always write directly.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSetter.useAttachData())
			{
				String assetRelativePath = getPhotoPath(index);
				if (assetRelativePath != "")
				{
					// Copy the asset file to the pictures folder
					Uri imageUri = copyImageToPictures(index, wallpaperEnabled);
					File imageFile = new File(imageUri.getPath());
					String imgPath = imageFile.getAbsolutePath();

					// Try to get URL to it
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] { imgPath }, null);
					Uri imageContentUri = null;
					// An existing MediaStore row is reused by its _ID, e.g. id 42 gives
					// ".../images/media/42". Otherwise a row is inserted for the copied file if it
					// exists on disk. With neither, no chooser is shown.
					if (cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (imageFile.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imgPath);
						imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
					{
						cursor.close();
					}

					if (imageContentUri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageContentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The chosen app needs these grants to read the content URI it receives.
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try
						{
							startActivity(chooser);
						}
						catch (ActivityNotFoundException ex)
						{
							if (WallpaperSetter.isFallbackAvailable())
							{
								WallpaperSetter.openFallback(this);
							}
							else
							{
								try
								{
									try
									{
										// First we mark that it is being done
										wallpaperSetPending = true;
										// The raw asset bytes go straight to the wallpaper; the
										// stream is closed in finally even if setStream throws.
										InputStream inputStream = getResources().getAssets().open(assetRelativePath);
										WallpaperManager wpManager = WallpaperManager.getInstance(this);
										try
										{
											wpManager.setStream(inputStream);
										}
										finally
										{
											inputStream.close();
										}
									}
									catch (IOException ex1)
									{
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
								catch (NullPointerException ex2)
								{
									// Ignored
								}
							}
						}
					}
				}
			}
			else
			{
				String assetRelativePath = getPhotoPath(index);
				if (assetRelativePath != "")
				{
					try
					{
						// First we mark that it is being done
						wallpaperSetPending = true;
						InputStream inputStream = getResources().getAssets().open(assetRelativePath);
						WallpaperManager wpManager = WallpaperManager.getInstance(this);
						try
						{
							wpManager.setStream(inputStream);
						}
						finally
						{
							inputStream.close();
						}
					}
					catch (IOException ex)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}				
				}
			}
		}
	}
	
	/**
	 * If write access is already granted, sets the current page as wallpaper at once. Otherwise it
	 * requests the permission, first showing a rationale dialog when the system asks for one.
	 * Cancelling that dialog does nothing, and the request's answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void ensureStoragePermission()
	{
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{   
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE :
								// Positive button: request the permission
								ActivityCompat.requestPermissions(Gallery134959_Content.this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);							
								break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request));
				builder.setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
			}
			else
			{
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
		}
		else
		{
			setAsWallpaper(viewPager.getCurrentItem());			
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
			
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;

		int currentItem = viewPager.getCurrentItem();
		if (currentItem != -1)
		{ 
			// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
			// consumed with no action.
			switch (item.getGroupId())
			{
				case 1:
					result = true;
					if (wallpaperEnabled)
					{
						ensureStoragePermission();
					}
					break;
				case 2:
					result = true;
					break;
				case 3:
					result = true;
					if (shareEnabled)
					{
						Intent intent = createShareIntent(currentItem);
						
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;

				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}

		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setupActivity();

		// A saved state takes priority; a fresh start uses captionsEnabled.
		if (savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsEnabled;
		}
		
		// Created before the adapter is set, so the pages built by getItem get a non-null loader.
		imageLoader = ImageLoader.create(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperChangedReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager)findViewById(R.id.pager);

		// set the page margin
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			int index = -1;

			if (extras != null)
			{
				index = extras.getInt("index_position", -1);				
			}

			// -1 means the extra is absent, so the pager stays on its first page.
			if (index != -1)
			{
				viewPager.setCurrentItem(index, false);
			}
		}
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.setup(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// Disabled features are removed from the inflated menu. Share is not in the menu
			// resource; it is added here with id R.id.share so that onOptionsItemSelected can
			// route it.
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}
			
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled)
		{
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}	

	@Override
	public void onDestroy()
	{
		super.onDestroy(); 

		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		switch (item.getItemId())
		{
			case R.id.share:				
				startActivity(createShareIntent(viewPager.getCurrentItem()));
				break;

			case R.id.captions:
				// The current page is updated with now true. Other live pages, found through the
				// weak references, get now false. Pages not alive pick up the new state later
				// through getItem.
				captionsVisible = !captionsVisible;
				
				int currentItem = viewPager.getCurrentItem();
				refreshFragment(currentItem, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i)
				{
					Fragment fragment = null;

					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					if (fragmentRef != null)
					{
						fragment = fragmentRef.get();
					}

					if (i != currentItem && fragment != null)
					{
						((PhotoViewerFragment)fragment).setCaptionsVisible(captionsVisible, false);
					}
				}
				break;

			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}    

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(viewPager.getCurrentItem());
				}
				break;
			}

			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Uses the same key and default as onCreate, so either restore path gives the same
			// value.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			// The key must match the reads in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery134959_activity_title);
	}

	@Override
	protected String getScreenName()
	{
		return "Photo";
	}

	/**
	 * Static, so one controller is shared by every instance of this screen.
	 */
	private static AdController interstitial = new AdController();
	@Override
	protected boolean loadAds()
	{
		return interstitial.tryShow(this, "none");
	}

	@Override
	public int getThemeResId()
	{
		// The unpinned detail themes are swapped for their pinned counterparts; any other theme is
		// returned unchanged.
		int themeResId = super.getThemeResId();
		if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			themeResId = R.style.DetailOverrides_PinnedNoImage;
		}

		return themeResId;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Field initializers run in declaration order, and captionsEnabled (declared above) is already
	 * true here, so this starts true.
	 */
	private boolean captionsVisible = captionsEnabled;

	private ImageLoader imageLoader = null;

	@Override
	protected void setMainLayout()
	{
		setContentView(R.layout.photo_main);		
	}
	
	/**
	 * Inner class, so it reads and clears the activity's wallpaperSetPending flag directly.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
}
