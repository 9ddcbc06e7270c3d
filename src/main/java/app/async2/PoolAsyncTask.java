/*
 * Runs a subclass's doInBackground on a shared priority thread pool and brings progress and the
 * result back to the main thread. executeOnExecutor marks the task running, calls onPreExecute on
 * the calling thread, stores the params in the Worker and submits the WorkerTask. The Worker posts
 * its result through one static handler on the main looper, which calls finish; publishProgress
 * uses the same handler for onProgressUpdate. Each instance owns one WorkerTask, so it can be
 * executed at most once.
 */
package app.async2;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public abstract class PoolAsyncTask<Params, Progress, Result> {
	
	// 线程调度框架
	private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/** 线程池的基本大小 */
	private final static int CORE_POOL_SIZE = CPU_COUNT + 1;
	/** 线程池最大数量 */
	private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

	/**
	 * Shared across all tasks, so pool threads get unique numbers starting at 1.
	 */
	private static final AtomicInteger threadCounter = new AtomicInteger(1);

	static private ThreadFactory threadFactory = new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncScheduleTask #" + threadCounter.getAndIncrement());
		}
	};

	/**
	 * WorkerTask.compareTo orders this queue, higher priority first; 128 is only the heap's
	 * initial capacity. With 4 processors the pool keeps 5 core threads, allows at most 9, and
	 * ends extra threads after 1 second idle.
	 */
	static private PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>(128);

	// 线程忙且任务队列已满时丢弃最旧的任务
	public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, workQueue,
			threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	private Worker<Params, Result> worker;
	/**
	 * Its state field is the lifecycle flag shared by execution, progress and result delivery.
	 */
	protected WorkerTask task;

	// 内部事件类型
	private static final int MSG_POST_RESULT = 0x1;
	private static final int MSG_POST_PROGRESS = 0x2;

	/**
	 * State moves from pending to running in executeOnExecutor and to finished in finish; only a
	 * pending task can be executed.
	 */
	private static final int STATUS_PENDING = 0x1;
	private static final int STATUS_RUNNING = 0x2;
	private static final int STATUS_FINISHED = 0x3;

	private static InternalHandler handler;
	private static ReentrantLock handlerLock = new ReentrantLock();

	protected static Handler getHandler() {
		if (handler != null) {
			return handler;
		}
		handlerLock.lock();
		try {
			return (handler = new InternalHandler());
		} finally {
			handlerLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	private void finish(Result result) {
		if(task.state.get() == STATUS_RUNNING) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		task.state.set(STATUS_FINISHED);
	}

	/**
	 * Worker and WorkerTask exist from construction, so priority, context or url can be set
	 * through getTask before execution.
	 */
	public PoolAsyncTask() {

		worker = new Worker<Params, Result>() {
			@Override
			public Result call() throws Exception {
				// Skips the work and returns null unless the task is marked running.
				if (task.state.get() != STATUS_RUNNING) return null;
				Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
				Result result = doInBackground(worker.params);
				Binder.flushPendingCommands();
				// postResult queues the result for the main thread and returns it, so the future
				// also holds it.
				return postResult(result);
			}
		};
		task = new WorkerTask(worker);
	}

	/**
	 * 在后台线程中调用。此方法会在所有的处理中被调用，通过publishProgress(Progress...)
	 * 可以在中间过程中向主线程反馈中间结果，以便支持进度信息的更新。
	 */
	abstract protected Result doInBackground(Params... params);

	/**
	 * 在主线程中调用。
	 * 通过publishProgress(Progress...)可以在中间过程中向主线程反馈中间结果，以便支持进度信息的更新。
	 */
	protected void onProgressUpdate(Progress... values) {

	}

	/**
	 * 在主线程中调用，结束时任务已不处于运行状态时调用。
	 */
	public void onPostExecute(Result result) {

	}

	/**
	 * 在主线程中调用。此方法在任务线程启动之前调用，目的是帮助执行过程中需要访问UI对象的工作，如在进度条中显示进度信息等。
	 */
	protected void onPreExecute() {

	}

	protected void onCancelled(Result result) {

	}

	/**
	 * 发送到主线程的结果或进度数据。
	 */
	private static class AsyncResult<Data> {
		PoolAsyncTask task;
		Data[] data;

		/**
		 * Varargs wraps a single result in a one-element array, which is why the handler reads
		 * data[0].
		 */
		public AsyncResult(PoolAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	public final PoolAsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(threadPool, params);
	}

	public final PoolAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {

		if (task.state.get() != STATUS_PENDING) {
			switch (task.state.get()) {
			case STATUS_RUNNING:
				throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
			case STATUS_FINISHED:
				throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
						+ "(a task can be executed only once)");
			default:
				break;
			}
		}
		// Marked running before onPreExecute and submission, so a repeated execute call throws
		// instead of submitting the same task twice.
		task.state.set(STATUS_RUNNING);
		onPreExecute();
		// Set before submission so the pool thread sees the params when call runs.
		worker.params = params;
		exec.execute(task);
		return this;
	}

	public class WorkerTask extends FutureTask<Result> implements Comparable<WorkerTask> {

		AtomicInteger state = new AtomicInteger(STATUS_PENDING);
		
		AtomicInteger priority = new AtomicInteger(0);

		String context;

		String url;

		public WorkerTask(Callable<Result> callable) {
			this(callable, null, null);
		}

		public WorkerTask(Callable<Result> callable, String context, String url) {
			super(callable);
			this.context = context;
			this.url = url;
		}

		@Override
		public int compareTo(WorkerTask another) {
			// Reversed difference puts larger priority first: with this at 1 and another at -1 it
			// returns -1 - 1 = -2, so this task leaves the queue first.
			return another.priority.get() - priority.get();
		}

		/**
		 * @return the context
		 */
		public String getContext() {
			return context;
		}

		/**
		 * @return the state
		 */
		public int getState() {
			return state.get();
		}

		/**
		 * @return the url
		 */
		public String getUrl() {
			return url;
		}

		/**
		 * Hands the finished result to deliverResult.
		 */
		@Override
		protected void done() {
			try {
				// done runs once the future completes or is cancelled, so get returns at once or
				// throws and never waits.
				deliverResult(get());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (CancellationException e) {
				e.printStackTrace();
			}
		}

		/**
		 * @param context
		 *            the context to set
		 */
		public void setContext(String context) {
			this.context = context;
		}

		/**
		 * @param url
		 *            the url to set
		 */
		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * @param priority
		 *            the priority to set
		 */
		public void setPriority(boolean priority) {
			// Affects order only if set before the task enters the queue, since the heap places an
			// element when it is inserted.
			if(priority) {
				this.priority.set(1);
			} else {
				this.priority.set(-1);
			}
		}

		@Override
		public String toString() {
			return new StringBuffer().append("WorkerTask [").append("context = ").append(context).append(",url = ").
					append(url).append(",priority = ").append(priority.get()).append(", state = ").append(state).append("]").toString();
		}
		
	}

	protected Result postResult(Result result) {
		Message message = getHandler().obtainMessage(MSG_POST_RESULT, new AsyncResult<Result>(this, result));
		message.sendToTarget();
		return result;
	}

	protected void deliverResult(Result result) {
		if (task.state.get() == STATUS_PENDING) {
			postResult(result);
		}
	}

	/**
	 * 这个方法在 <code>doInBackground(Params...)</code>执行期间需要随时被调用，
	 * 这样才能保证主线程在执行{@link #onProgressUpdate(Object[])
	 * onProgressUpdate(Progress...)}。
	 * 
	 * @see #onProgressUpdate(Object[])
	 * @see #doInBackground(Object[])
	 */

	public void publishProgress(Progress... values) {
		// Progress is dropped unless the task is running; each call becomes one main-thread
		// message.
		if (task.state.get() == STATUS_RUNNING) {
			getHandler().obtainMessage(MSG_POST_PROGRESS, new AsyncResult<Progress>(this, values)).sendToTarget();
		}
	}

	private abstract static class Worker<Params, Result> implements Callable<Result> {
		Params[] params;
	}

	/**
	 * Main-looper binding makes finish and onProgressUpdate run on the main thread whatever thread
	 * posts the message.
	 */
	private static class InternalHandler extends Handler {
		public InternalHandler() {
			super(Looper.getMainLooper());
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			AsyncResult result = (AsyncResult) msg.obj;
			switch (msg.what) {
			case MSG_POST_RESULT:
				result.task.finish(result.data[0]);
				break;
			case MSG_POST_PROGRESS:
				// The Object[] cast passes the array itself as the varargs instead of wrapping it
				// in another array.
				result.task.onProgressUpdate((Object[]) result.data);
				break;
			default:
				return;
			}
		}
	}

	public WorkerTask getTask() {
		return task;
	}
}
