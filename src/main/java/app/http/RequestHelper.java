/*
 * Static entry points that each assemble a Request through Request.Builder and hand it to a new
 * RequestSender, using download, execute, executeWithTag or upload. The load methods chain
 * loadDefault to loadWithCipher to loadWithParser, filling in DES and then a null target class;
 * postPlain and getEncrypted likewise delegate with NONE and DES. The trailing boolean varargs go
 * to Builder.withSecure, which sets the Request's async flag. When the flag is omitted, the
 * upload, post and get builders pass true, while downloadFile leaves it at false.
 */
package app.http;

import android.graphics.Bitmap;

import app.callback.Downloader;
import app.request.config.Request;
import app.http.dispatch.JsonResponseDispatcher;
import app.http.mode.EncryptType;
import app.http2.RequestSender;
import app.http.post.DownloadTask;
import app.http.post.HttpGetTask;
import app.http.post.MultipartUploadTask;
import app.http.post.PostRequest;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

/**
 * 请求器的顶层包装
 */
public class RequestHelper {
    /**
     * 下载文件，并且写入到输出流中
     *
     * @return 写入后输出流的大小
     */
    public static long downloadToStream(String webUrl, Downloader cbk, OutputStream dnld_os, int requestId) {
        // No task class or cipher type is set, so build falls back to EncryptType.NONE, and the
        // explicit JsonResponseDispatcher keeps build from creating one from RequestConfig.
        Request req = new Request.Builder()
                .withUrl(webUrl)
                .withContext(cbk)
                .withRequestId(requestId)
                .withDispatcher(new JsonResponseDispatcher())
                .build();
        // The returned size comes straight from RequestSender.download, which writes into dnld_os.
        return new RequestSender().download(req, dnld_os);
    }

    /**
     * Uses DES encryption and no parse target, and forwards isAsync unchanged.
     */
    public static void loadDefault(String url, Object context, Object tag, Map<String, File> filePart, Map<String, Bitmap> bitmapPart, int requestId, boolean... isAsync) {
        loadWithCipher(url, context, tag, filePart, bitmapPart, EncryptType.DES, requestId, isAsync);
    }

    public static void loadWithCipher(String url, Object context, Object tag, Map<String, File> filePart, Map<String, Bitmap> bitmapPart, EncryptType type, int requestId, boolean... isAsync) {
        loadWithParser(url, context, tag, filePart, bitmapPart, type, null, requestId, isAsync);
    }

    /**
     * Every load variant ends here: the request uses MultipartUploadTask, and filePart and
     * bitmapPart go to RequestSender.upload rather than into the Request.
     */
    public static void loadWithParser(String url, Object context, Object tag, Map<String, File> filePart, Map<String, Bitmap> bitmapPart, EncryptType type, Class<?> targetClass, int requestId, boolean... isAsync) {
        Request req = new Request.Builder()
                .withUrl(url)
                .withContext(context)
                .withCipherType(type)
                .withRequestId(requestId)
                .withTaskClass(MultipartUploadTask.class)
                .withTag(tag)
                .withTargetClass(targetClass)
                .withSecure(isAsync.length == 0 ? true : isAsync[0])
                .build();
        new RequestSender().upload(req, filePart, bitmapPart);
    }

    /**
     * 进行带加密的Post请求
     */
    public static void postWithCipher(String url, Object context, Object tag, EncryptType type, Class<?> targetClass, int requestId, boolean... isAsync) {
        // 获取Request
        Request req = new Request.Builder()
                .withUrl(url)
                .withContext(context)
                .withCipherType(type)
                .withRequestId(requestId)
                .withTaskClass(HttpGetTask.class)
                .withTag(tag)
                .withTargetClass(targetClass)
                .withSecure(isAsync.length == 0 ? true : isAsync[0])
                .build();
        // Built with HttpGetTask as its task class, which is the only builder setting that differs
        // from getWithCipher.
        new RequestSender().execute(req);
    }

    /**
     * 进行不加密的Post请求
     *
     * @param isAsync   是否是异步
     */
    public static void postPlain(String webUrl, Object context, Object tag, Class<?> targetClass, int requestId, boolean... isAsync) {
        postWithCipher(webUrl, context, tag, EncryptType.NONE, targetClass, requestId, isAsync);
    }

    /**
     * 进行通信协议加密的Get请求
     */
    public static void getWithCipher(String url, Object context, Object tag, EncryptType type, Class<?> targetClass, int requestId, boolean... isAsync) {
        // 获取Request
        Request req = new Request.Builder()
                .withUrl(url)
                .withContext(context)
                .withCipherType(type)
                .withRequestId(requestId)
                .withTaskClass(PostRequest.class)
                .withTag(tag)
                .withTargetClass(targetClass)
                .withSecure(isAsync.length == 0 ? true : isAsync[0])
                .build();
        // Same request shape as postWithCipher, except that PostRequest is the task class.
        new RequestSender().execute(req);
    }

    /**
     * 进行通信加密的Get请求
     */
    public static void getEncrypted(String url, Object context, Object tag, Class<?> targetClass, int requestId, boolean... isAsync) {
        getWithCipher(url, context, tag, EncryptType.DES, targetClass, requestId, isAsync);
    }

    /**
     * Runs a Request the caller built, so its task class, async flag and dispatcher are whatever
     * the caller configured.
     */
    public static void execute(Request req) {
        new RequestSender().execute(req);
    }

    /**
     * Here tag is a String handed to executeWithTag, not the builder tag that is passed to the
     * converter.
     */
    public static void executeToFile(Request req, String tag) {
        new RequestSender().executeWithTag(req, tag);
    }

    /**
     * Same upload path as loadWithParser, but for a Request the caller built.
     */
    public static void executeToCache(Request req, Map<String, File> file_part, Map<String, Bitmap> bm_part) {
        new RequestSender().upload(req, file_part, bm_part);
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url, Object context, String tag, int requestId, boolean... isAsync) {
        Request.Builder builder = new Request.Builder()
                .withUrl(url)
                .withContext(context)
                .withRequestId(requestId)
                .withTaskClass(DownloadTask.class);
        // The null check covers a caller passing an explicit null array; with no flag given, async
        // keeps the Request default of false.
        if (null != isAsync && isAsync.length > 0)
            builder.withSecure(isAsync[0]);

        Request req = builder.build();
        // The String tag goes to executeWithTag, not to Builder.withTag, so the converter receives
        // a null tag in build.
        new RequestSender().executeWithTag(req, tag);
    }
}
