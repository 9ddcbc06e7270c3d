/*
 * Runs a Params-to-Result job on a pool thread and delivers its progress and result to the main
 * thread. executeOnExecutor moves the task from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread and submits mFuture, which wraps mWorker. mWorker runs doInBackground and posts
 * the result through the shared main-looper handler, where finish runs and sets FINISHED. If the
 * future is cancelled before mWorker starts, mFuture.done posts a null result instead, so finish
 * still runs.
 */
package app.async;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
	private static final String LOG_TAG = "AsyncTaskEx";

    /**
     * With 4 processors the pool keeps 5 core threads and grows to at most 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTaskEx #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Holds at most 128 waiting tasks; ThreadPoolExecutor adds threads past the core size only
     * when this queue is full, and once the pool is at its maximum with 128 queued, execute throws
     * RejectedExecutionException under the default abort policy.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);
    
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
                    sPoolWorkQueue, sThreadFactory);
    
	private static final int MESSAGE_RESULT = 1;
	/**
	 * Has the same value as MESSAGE_RESULT, so results sent by postResult are handled by the
	 * MESSAGE_RESULT case in MainHandler.
	 */
	private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static MainHandler sHandler;
	
	/**
	 * Runs submitted commands one after another in submission order, each on THREAD_POOL_EXECUTOR;
	 * active is the wrapped command now running, or null when idle.
	 */
	@SuppressWarnings("rawtypes")
	private static class SerialExecutor implements Executor {  
	    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();  
	    Runnable active;  
	    
	    /**
	     * Takes the next wrapped command, if any, and hands it to the pool; when the deque is
	     * empty active becomes null, so the next execute call restarts the chain.
	     */
	    protected synchronized void scheduleNext() {  
	        if ((active = tasks.poll()) != null) {  
	        	THREAD_POOL_EXECUTOR.execute(active);  
	        }  
	    }  

		@Override
		public synchronized void execute(final Runnable command) {
			// Wraps the command so that finishing it, whether it returns or throws, schedules the
			// next one; this is what keeps commands serial.
			tasks.offer(new Runnable() {  
                public void run() {  
                	try {
                		command.run();
					} finally {
		        		scheduleNext();  
					}
                }  
            });  
			// Starts the chain only when nothing is running; otherwise the running command's
			// finally block reaches this one.
			if (active == null) {  
				scheduleNext();  
			}  
		}  
	}  
	
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
	
    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Set once mWorker starts; mFuture.done uses it to tell a task cancelled before it started,
     * which still needs a null result posted, from one whose worker posts its own result.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    
    private final WorkerCallable<Params, Result> mWorker =
            new WorkerCallable<Params, Result>() {
                @SuppressWarnings("unchecked")
				public Result call() throws Exception {
                    // Marked before any work, so a cancellation from here on does not make done
                    // post a second result.
                    mTaskInvoked.set(true);

                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    Result result = doInBackground(params);
                    Binder.flushPendingCommands();
                    return postResult(result);
                }
            };
            
    private final FutureTask<Result> mFuture =
        new FutureTask<Result>(mWorker) {
            // Runs once the future completes normally, by exception or by cancellation, so get()
            // does not block here.
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Log.w(LOG_TAG, e);
                } catch (ExecutionException e) {
                    // doInBackground threw: the cause is rethrown unchecked on the thread that
                    // completed the future, and no result is posted.
                    throw new RuntimeException("An error occurred while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                	postResultIfNotInvoked(null);
                }
            }
        };

        public enum Status { PENDING, RUNNING, FINISHED }
    
        protected abstract Result doInBackground(Params... params);

        protected void onPreExecute() {}

        protected void onPostExecute(Result result) {
            onCancelled();
        }

        protected void onProgressUpdate(Progress... values) {}

        protected void onCancelled(Result result) {};

        protected void onCancelled() {}

        public final Status getStatus() {
            return mStatus;
        }
        
        public final boolean isCancelled() {
            return mCancelled.get();
        }

        /**
         * Sets the flag before cancelling the future so isCancelled is already true when done
         * runs; returns false when the future has already completed or been cancelled.
         */
        public final boolean cancel(boolean mayInterruptIfRunning) {
            mCancelled.set(true);
            return mFuture.cancel(mayInterruptIfRunning);
        }

        public final Result get() throws InterruptedException, ExecutionException {
            return mFuture.get();
        }

        public final Result getWithTimeout(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return mFuture.get(timeout, unit);
        }
        
        public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
            return executeOnExecutor(sDefaultExecutor, params);
        }
        
        public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                Params... params) {
            // Only a PENDING task may start; both other states throw, so a task instance runs at
            // most once.
            if (mStatus != Status.PENDING) {
                switch (mStatus) {
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task:"
                                + " the task is already running.");
                        
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task:"
                                + " the task has already been executed "
                                + "(a task can be executed only once)");
                }
            }

            mStatus = Status.RUNNING;

            onPreExecute();

            // Stored before the future is submitted, because mWorker reads params when it runs.
            mWorker.params = params;
            exec.execute(mFuture);

            return this;
        }
        
        public static void execute(Runnable runnable) {
            sDefaultExecutor.execute(runnable);
        }
        
        /**
         * Values reach onProgressUpdate on the main thread; calls made after cancel are dropped.
         */
        protected final void publishProgress(Progress... values) {
            if (!isCancelled()) {
                getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                        new TaskMessage<Progress>(this, values)).sendToTarget();
            }
        }
        
        private void finish(Result result) {
            if (isCancelled())
                onPostExecute(result);
            else
            	onCancelled(result);
            mStatus = Status.FINISHED;
        }
        
        private static Handler getHandler() {
            synchronized (BackgroundTask.class) {
                if (sHandler == null) {
                    sHandler = new MainHandler();
                }
                return sHandler;
            }
        }
        
        public static void setDefaultExecutor(Executor exec) {
            sDefaultExecutor = exec;
        }

        /**
         * Bound to the main looper, so handleMessage and the task callbacks it invokes run on the
         * main thread, whichever thread sent the message.
         */
        private static class MainHandler extends Handler {
            public MainHandler() {
                super(Looper.getMainLooper());
            }

            @SuppressWarnings("rawtypes")
			@Override
            public void handleMessage(Message msg) {
                TaskMessage result = (TaskMessage) msg.obj;
                switch (msg.what) {
                    case MESSAGE_RESULT:
                        // There is only one result
                        result.task.finish(result.data[0]);
                        break;
                    case MESSAGE_POST_PROGRESS:
                        result.task.onProgressUpdate(result.data);
                        break;
                }
            }
        }
        
        /**
         * The result travels as a one-element array, which is why the handler passes data[0] to
         * finish.
         */
        private Result postResult(Result result) {
            @SuppressWarnings("unchecked")
			Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                    new TaskMessage<Result>(this, result));
            message.sendToTarget();
            return result;
        }
        
        private void postResultIfNotInvoked(Result result) {
            final boolean wasTaskInvoked = mTaskInvoked.get();
            if (!wasTaskInvoked) {
                postResult(result);
            }
        }
        
        private static class TaskMessage<Data> {
            final BackgroundTask task;
            final Data[] data;

            TaskMessage(BackgroundTask task, Data... data) {
                this.task = task;
                this.data = data;
            }
        }
        
        private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
            Params[] params;
        }
}
