/*
 * Loads bitmaps from the app's assets on a background thread and hands them out as BitmapDrawables
 * through callbacks posted to a Handler, caching them by path in soft references. load returns a
 * drawable at once on a cache hit; otherwise it queues a request and makes sure a loader thread is
 * running. The loader drains the queue in order. A failed open, a null decode or a collected
 * context drops a request without a callback.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
	private final static String TAG = ImageLoader.class.getName();

	/**
	 * Created on the thread that builds the loader, so callbacks run on that thread's looper.
	 */
	private final Handler handler = new Handler();
	private final LoadTask loaderTask = new LoadTask();
	private final ArrayList<Request> pending;
	/**
	 * Held weakly so the loader does not keep the context alive.
	 */
	private WeakReference<Context> contextRef = null;
	private Thread loaderThread = new Thread(loaderTask);
	final Cache cache;

	private ImageLoader(Cache cache, Context context){
		this.cache=cache;
		pending = new ArrayList<Request>();
		contextRef = new WeakReference<Context>(context);
	}
	public static ImageLoader create(Context context) {
		return new ImageLoader(new MemoryCache(), context);
	}

	final class LoadTask implements Runnable {
		/** Set, under the queue's lock, once this task's thread has found the queue empty. */
		boolean finishing;

		private Request next() {
			synchronized (pending) {
				// The flag is set under the same lock load uses to add requests, so load sees it
				// as soon as this thread has decided to stop.
				finishing = pending.isEmpty();
				return finishing ? null : pending.remove(0);
			}
		}

		@Override
		public void run() {
			// Locking the task makes a replacement thread wait until the previous one leaves run,
			// so two threads never drain the queue at once.
			synchronized (this) {
				while (true) {
					final Request request = next();
					if (request == null)
						break;
					if (cache.contains(request.path)) {
						// contains can be true while get returns null once the soft reference has
						// been cleared; the request then falls through and reloads from assets.
						if (cache.get(request.path) != null) {
							handler.post(new Runnable() {
								public void run() {
									if (null != request.callback) {
										// The bitmap is read again on the handler thread, and the
										// callback is skipped if the bitmap was cleared in the
										// meantime.
										Bitmap bitmap = cache.get(request.path);
										if (null != bitmap)
											request.callback.onLoaded(new BitmapDrawable(bitmap));
									}
								}
							});
							continue;
						}
					}
					Context context = null;
					if (null != ImageLoader.this.contextRef)
						context = ImageLoader.this.contextRef.get();
					if (context != null) {
						try {
							final InputStream inputStream = context.getResources().getAssets().open(request.path);
							try {
								Bitmap bitmap = BitmapDecoder.decode(inputStream);
								if (bitmap != null) {
									cache.put(request.path, bitmap);
									final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
									handler.post(new Runnable() {
										public void run() {
											if (null != request.callback) {
												request.callback.onLoaded(drawable);
											}
										}
									});
								}
							}
							finally {
								inputStream.close();
							}
						}
						catch (IOException e) {
						}
					}
				}
			}
		}
	}

	final class Request {
		final String path;
		final Callback callback;
		public Request(String path, Callback callback) {
			this.path = path;
			this.callback = callback;
		}
	}

	/**
	 * Returns a drawable only on a cache hit, without calling the callback; otherwise it returns
	 * null and the callback gets the result later. A null callback still loads and caches the
	 * image.
	 */
	public BitmapDrawable load(String path, Callback callback) {
		if (cache.contains(path)) {
			Bitmap bitmap = cache.get(path);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}
		// else - we need to load the image
		Request request = new Request(path, callback);
		synchronized (pending) {
			pending.add(request);
			Thread.State state = loaderThread.getState();
			// A Thread can be started only once, so a finished one is replaced, and so is one that
			// has found the queue empty and takes no more requests; run's lock keeps them in turn.
			if (state == Thread.State.NEW)
				loaderThread.start();
			else if (state == Thread.State.TERMINATED || loaderTask.finishing) {
				loaderTask.finishing = false;
				loaderThread = new Thread(loaderTask); // create a new thread
				loaderThread.start();
			}
		}
		return null;
	}

	public interface Callback {
		public void onLoaded(BitmapDrawable drawable);
	}

	protected interface Cache {
		void put(String path, Bitmap bitmap);
		Bitmap get(String path);
		boolean contains(String path);
	}

	protected final static class MemoryCache implements Cache {
		/**
		 * Entries are never removed; a cleared reference stays as a key whose get yields null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

		public MemoryCache() {
		}

		@Override
		public final synchronized void put(String path, Bitmap bitmap) {
			this.bitmaps.put(path, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String path) {
			return this.bitmaps.containsKey(path);
		}

		@Override
		public final synchronized Bitmap get(String path) {
			SoftReference<Bitmap> ref = this.bitmaps.get(path);
			// The path must have been put before, since an absent key gives a null ref here;
			// callers check contains first.
			return ref.get();
		}
	}
}
