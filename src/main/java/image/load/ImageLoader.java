/*
 * Loads a URL into an ImageView in the background, with support for pause, resume and cancel.
 * display first returns early if the view already has an unfinished task for the same URL.
 * Otherwise it shows a placeholder, tries the memory cache, and on a miss tags the view with a
 * TaskHolder and runs a LoadTask on the shared pool. The task waits while paused, then tries the
 * disk cache and then ImageCache.loadBitmap. The view tag stored under
 * PlaceholderConfig.getPlaceholderResId() is the shared state that ties each view to its current
 * task.
 */
package image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.async2.PoolAsyncTask;
import app.cache.DecodeOptions;
import app.cache.ImageCache;
import app.cache.PlaceholderConfig;
import app.callback.Downloader;
import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.util2.NetworkUtils;
import image.process.BitmapDecoder;
import image.process.ImageLoadListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 加载图片过程
 */
public class ImageLoader {

	/** 注意异步可能发射多个异步加载请求 */
	private LoadTask loadTask;

	/** 相关选项 */
	private DecodeOptions options;

	/**
	 * Every task this loader creates shares this one options object, and display may overwrite its
	 * target size through adjustViewSize before each task starts.
	 */
	public ImageLoader(DecodeOptions opt) {
		options = opt;
	}

	/**
	 * One load for one view and URL. The lock and condition exist only to park doInBackground
	 * while paused; cancelLoad and resume signal them to wake it.
	 */
	public class LoadTask extends Downloader {

		/** 是否暂停 */
		private boolean paused = false;
		/** 请求是否被取消 */
		private boolean cancelled = false;
		/** 暂停与恢复用的锁 */
		private ReentrantLock lock = new ReentrantLock();
		/** 恢复或取消时唤醒等待的任务 */
		private Condition resumeCondition = lock.newCondition();

		private WeakReference<ImageView> imageViewRef;
		private String url;
		private Context context;
		private String cacheKey;
		private ImageLoadListener listener;
		/** onPostExecute已执行 */
		private boolean finished = false;

		public LoadTask(Context context, String packageName,
				ImageView imageView, String url,
				ImageLoadListener... loadingListener) {
			super(packageName, url);
			this.context = context;
			// The view is held weakly, so a task that outlives its view does not keep it alive;
			// onPostExecute then finds null and skips all view work.
			this.imageViewRef = new WeakReference<ImageView>(imageView);
			this.url = url;
			// The cache key is the URL itself, matching the key display uses for its memory
			// lookup.
			this.cacheKey = url;
			if (loadingListener != null && loadingListener.length > 0) {
				listener = loadingListener[0];
			}
		}

		/**
		 * Clears paused and sets cancelled before signalling, so a waiting doInBackground leaves
		 * its wait loop and returns null; onPostExecute then only marks the task finished.
		 */
		public void cancelLoad() {
			paused = false;
			cancelled = true;
			lock.lock();
			try {
				resumeCondition.signalAll();
			} finally {
				lock.unlock();
			}
		}

		@Override
		protected TaskResult doInBackground(Object... params) {
			lock.lock();
			try {
				// A loop rather than a single wait, so a spurious wakeup or an interrupt while
				// still paused waits again; an interrupt is only printed.
				while (paused && !isLoadCancelled()) {//暂停时等待
					try {
						resumeCondition.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (cancelled) {
						return null;
					}
				}
			} finally {
				lock.unlock();
			}
			if (TextUtils.isEmpty(url)) {
				// An empty URL is reported as a data error, which onPostExecute handles like any
				// other failure code.
				return new TaskResult(ResponseDispatcher.CODE_DATA_ERROR);
			}
			if (ImageCache.getInstance(context).isDiskCacheEnabled()) {
				Bitmap bitmap = ImageCache.getInstance(context).getFromDisk(cacheKey, options);
				if (bitmap != null) {
					// Code 8 is returned only on this disk-hit path, and onPostExecute accepts it
					// as success alongside CODE_PARSED.
					TaskResult result = new TaskResult(8, bitmap);
					if (listener != null) {
						listener.onLoadingComplete(imageViewRef.get(), url, options, bitmap);
					}
					return result;
				}
			} else {
				ImageCache.getInstance(context).close();
			}
			if (PlaceholderConfig.isEnabled() && NetworkUtils.isNetworkRestricted(context)) {
				// Returning null here means onPostExecute just marks the task finished, leaving
				// whatever placeholder display set.
				return null;
			}
			Bitmap bitmap = ImageCache.getInstance(context).loadBitmap(url, options, this);
			// The result carries CODE_PARSED whatever loadBitmap returns.
			TaskResult result = new TaskResult(ResponseDispatcher.CODE_PARSED, bitmap);
			return result;
		}

		public boolean isLoadCancelled() {
			return cancelled;
		}

		/**
		 * Only sets the flag; a task already past the wait loop in doInBackground is unaffected.
		 */
		public void pause() {
			paused = true;
		}

		public void resume() {
			paused = false;
			// signalAll requires holding the lock that created the condition.
			lock.lock();
			try {
				resumeCondition.signalAll();
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Task执行结束后调用
		 */
		@Override
		public void onPostExecute(TaskResult taskResult) {

			// A null result comes from a cancel or from a restricted network; nothing is drawn.
			if (taskResult == null) {
				finished = true;
				return;
			}
			ImageView imgView = imageViewRef.get();
			if (imgView == null) {
				return;
			}
			if (taskResult.getCode() != 8 && taskResult.getCode() != ResponseDispatcher.CODE_PARSED) {//没有获取到图片
				finished = true;
				// The value of getFailureImageResId() is used here as a drawable resource id.
				if (!options.isSkipFailureImage()) {// 使用默认图片
					Drawable drawable = imgView.getResources().getDrawable(options.getFailureImageResId());
					imgView.setImageDrawable(drawable);
				}
				if (listener != null) {
					// The listener receives a fresh decode of the failure resource, not the
					// drawable just set on the view.
					listener.onLoadingComplete(imgView, url, options, BitmapFactory.decodeResource(context.getResources(), options.getFailureImageResId()));
				}
				return;
			} else {
				//判断ImageView上的任务是否是当前的任务
				Bitmap bitmap = (Bitmap) taskResult.getData();
				// This check runs before finished is set, so while this task is still on the
				// view's tag it counts as running and its bitmap is applied. A view since retagged
				// for another URL, or cleared by a memory hit, keeps its current image.
				if (isTaskAlreadyRunning(imgView, url)) {
					BitmapDrawable drawable = new BitmapDrawable(
							imgView.getResources(), bitmap);
					imgView.setImageDrawable(drawable);
				}
				finished = true;
				if (listener != null) {
					listener.onLoadingComplete(imgView, url, options, bitmap);
				}
			}
		}
	}

	/**
	 * Returns true when the view's tag holds a live task for the same url that has not yet
	 * finished. Otherwise any tagged task is cancelled and false is returned.
	 */
	private boolean isTaskAlreadyRunning(ImageView imgView, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Object tag = imgView.getTag(PlaceholderConfig.getPlaceholderResId());
		if (tag != null && tag instanceof TaskHolder) {
			TaskHolder holder = (TaskHolder) tag;
			LoadTask task = holder.getTask();
			if (task == null) {
				return false;
			}
			String localUrl = task.url;
			if (!TextUtils.isEmpty(localUrl) && url.equals(localUrl) && !task.finished) {
				return true;
			}
			// Example: the tag holds an unfinished task for A; display(A) gets true and returns
			// early, while display(B) reaches here, cancels A and proceeds.
			task.cancelLoad();
		}
		return false;

	}

	public void display(final Context context, final ImageView imgView, String url,
			final ImageLoadListener... loadingListener) {
		// Only null is rejected; an empty URL still creates a task, which then ends with
		// CODE_DATA_ERROR.
		if (url == null) {
			return;
		}
		if (isTaskAlreadyRunning(imgView, url)) {
			return;
		}
		if (options.isShowLoadingImage()) {
			// 显示占位图
			int id = options.getLoadingImageResId() == 0 ? options.getFailureImageResId() : options.getLoadingImageResId();
			Drawable backgroundDrawable = imgView.getResources().getDrawable(id);
			imgView.setImageDrawable(backgroundDrawable);
		}
		ImageLoadListener listener = null;
		if (loadingListener != null && loadingListener.length > 0) {
			listener = loadingListener[0];
			// Only the first listener is used.
			listener.onLoadingStarted(imgView, url, options);
		}
		if (ImageCache.getInstance(context).isMemoryCacheEnabled()) {
			// ImageCache.loadBitmap stores under the url itself, so lookups use it too.
			Bitmap bitmap = ImageCache.getInstance(context).getFromMemory(url);
			if (bitmap != null) {
				// Clearing the tag makes any pending task for this view fail isTaskAlreadyRunning,
				// so it cannot overwrite the cached bitmap.
				imgView.setTag(PlaceholderConfig.getPlaceholderResId(), null);
				imgView.setImageBitmap(bitmap);
				if (listener != null) {
					listener.onLoadingComplete(imgView, url, options, bitmap);
				}
				return;
			}
		}
		if (listener != null) {
			listener.onLoadingPrepared(imgView, url, options);
		}

		// The target size is taken from the view only when sampling, and it is written into the
		// shared options, so it carries over to later loads.
		if (!options.isUseDecoder()) {// 采样的时候才调整,
			BitmapDecoder.adjustViewSize(context, imgView, options);
		}

		// The caller's class name is passed as the package-name argument; the task keeps the
		// application context, not the caller's.
		loadTask = new LoadTask(context.getApplicationContext(), context.getClass().getName(), imgView, url,
				listener);
		// Tagging before execution lets a later display call on the same view find this task.
		imgView.setTag(PlaceholderConfig.getPlaceholderResId(), new TaskHolder(loadTask));
		loadTask.executeOnExecutor(PoolAsyncTask.threadPool);
	}

	/**
	 * A weak link from a view tag to its task; once the task is collected, getTask returns null
	 * and the view counts as idle.
	 */
	private static class TaskHolder{
		private WeakReference<LoadTask> task;

		public TaskHolder(LoadTask task){
			setTask(task);
		}

		public LoadTask getTask(){
			if (task == null) {
				return null;
			}
			return task.get();
		}

		public void setTask(LoadTask task){
			// Set only once; later calls keep the first task.
			if (this.task == null) {
				this.task = new WeakReference<LoadTask>(task);
			}
		}
	}
}
