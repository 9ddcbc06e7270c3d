/*
 * Holds the settings of one HTTP request and, through static registries, lists of strings and
 * integers shared by all requests. Instances come only from Builder: its with methods fill the
 * fields, and build checks url and context, derives the secure flag from the URL and defaults the
 * cipher to NONE. Build then creates the converter, and the dispatcher if none was given, from the
 * RequestConfig singleton, and hands the builder's tag to the converter. The public setters still
 * allow changes after build.
 */
package app.request.config;

import android.text.TextUtils;

import app.http.dispatch.ResponseDispatcher;
import app.http.mode.EncryptType;
import app.http.mode.RequestAction;
import app.http2.HttpRequestTask;
import app.http2.TaskFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 配置一个Request需要使用到的参数
 */
public class Request {
    /**
     * 静态变量，注册一个Int变量已复用
     */
    private static ArrayList<Integer> integerRegistry;
    /**
     * 静态变量，注册一个String变量以复用
     */
    private static ArrayList<String> stringRegistry;
    /**
     * 请求的Url
     */
    private String url;
    /**
     * 当前请求的上下文活动
     */
    private WeakReference<Object> context;
    /**
     * 加密类型
     */
    private EncryptType cipherType;
    /**
     * 请求参数转换器
     */
    private RequestAction converter;
    /**
     * Set only through setAsync, which Builder.withSecure calls; false unless a caller sets it.
     */
    private boolean async;
    private int requestId;
    /**
     * 使用的Http传输模式
     */
    private Class<? extends HttpRequestTask> taskClass;
    /**
     * 解析后目标对象
     */
    private Class<?> targetClass;
    /**
     * 响应分发器
     */
    private ResponseDispatcher dispatcher;
    /**
     * Has no setter; build sets it to true only when the URL starts with https, otherwise it stays
     * false.
     */
    private boolean secure;

    /**
     * 注册一个String变量到配置类
     *
     * @param strVal
     */
    public static void registerString(String strVal) {
        // Created lazily, so getStringRegistry returns null until the first registration.
        if (stringRegistry == null) {
            stringRegistry = new ArrayList<String>();
        }
        // Duplicates are skipped, so each value appears once in first-registration order; contains
        // is a linear scan.
        if (!stringRegistry.contains(strVal)) {
            stringRegistry.add(strVal);
        }
    }

    /**
     * 注册一个Int变量到配置类
     *
     * @param intVal
     */
    public static void registerInteger(int intVal) {
        if (integerRegistry == null) {
            integerRegistry = new ArrayList<Integer>();
        }
        // intVal is boxed and contains compares by equals, so equal values are stored once.
        if (!integerRegistry.contains(intVal)) {
            integerRegistry.add(intVal);
        }
    }

    /**
     * 获取所有已注册的String变量
     */
    public static ArrayList<String> getStringRegistry() {
        return stringRegistry;
    }

    /**
     * 获取所有已注册的Int变量
     */
    public static ArrayList<Integer> getIntegerRegistry() {
        return integerRegistry;
    }

    /**
     * Private so that instances come only from Builder.
     */
    private Request() {
        //防止外部使用new生成变量
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WeakReference<Object> getContext() {
        return context;
    }

    public EncryptType getCipherType() {
        return cipherType;
    }

    public RequestAction getConverter() {
        return converter;
    }


    public int getRequestId() {
        return requestId;
    }

    public Class<? extends HttpRequestTask> getTaskClass() {
        return taskClass;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public ResponseDispatcher getDispatcher() {
        return dispatcher;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * Only a weak reference is kept, so the context object may be collected while the request is
     * pending, after which get() returns null.
     */
    public void setContext(Object context) {
        this.context = new WeakReference<Object>(context);
    }


    public void setCipherType(EncryptType cipherType) {
        this.cipherType = cipherType;
    }

    public void setConverter(RequestAction converter) {
        this.converter = converter;
    }


    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setTaskClass(Class<? extends HttpRequestTask> taskClass) {
        this.taskClass = taskClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setDispatcher(ResponseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Accumulates settings on one Request and returns that same instance from build, so a Builder
     * should not be reused after build.
     */
    public static class Builder {
        private Request request;
        /**
         * Kept on the builder rather than the Request and handed to the converter at the end of
         * build.
         */
        private Object tag;

        public Builder() {
            request = new Request();
        }

        public Request build() {
            // Fails only when withContext was never called, because withContext(null) still stores
            // a non-null WeakReference.
            if (request.context == null) {
                throw new NullPointerException("request context is null");
            }
            // TextUtils.isEmpty treats both null and an empty string as missing.
            if (TextUtils.isEmpty(request.url)) {
                throw new NullPointerException("request url is null");
            }

            if (request.url.toLowerCase(Locale.getDefault()).startsWith("https")) {
                request.secure = true;
            }
            if (request.cipherType == null) {
                request.setCipherType(EncryptType.NONE);
            }

            // Any exception from the factories is printed and swallowed, so build carries on.
            try {
                request.setConverter(TaskFactory.<RequestAction>createParam(RequestConfig.getInstance().getConverterClass()));
                // A dispatcher passed through withDispatcher is kept; only a missing one is
                // created from the configured class.
                if (request.getDispatcher() == null) {
                    request.setDispatcher(TaskFactory.<ResponseDispatcher>createDispatcher(RequestConfig.getInstance().getDispatcherClass()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.getConverter().setValue(this.tag);
            return request;
        }

        public Builder withContext(Object ctx) {
            request.setContext(ctx);
            return this;
        }


        public Builder withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder withCipherType(EncryptType cipherType) {
            request.setCipherType(cipherType);
            return this;
        }

        public Builder withRequestId(int requestId) {
            request.setRequestId(requestId);
            return this;
        }

        public Builder withConverterClass(Class<? extends RequestAction> clazz) {
            RequestAction converter;
            try {
                // A null class is ignored; otherwise the class is loaded by name and built with
                // its no-argument constructor, and any failure is only printed.
                if (clazz != null) {
                    converter = (RequestAction) Class.forName(clazz.getName()).newInstance();
                    request.setConverter(converter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }

        public Builder withTaskClass(Class<? extends HttpRequestTask> clazz) {
            request.setTaskClass(clazz);
            return this;
        }


        public Builder withTargetClass(Class<?> clazz) {
            request.setTargetClass(clazz);
            return this;
        }

        public Builder withDispatcher(ResponseDispatcher dispatcher) {
            request.setDispatcher(dispatcher);
            return this;
        }

        /**
         * Sets the async flag, not secure; secure is derived only from the URL in build.
         */
        public Builder withSecure(boolean secure) {
            request.setAsync(secure);
            return this;
        }

        /**
         * Written directly to the field; the empty check and the https test happen in build.
         */
        public Builder withUrl(String url) {
            request.url = url;
            return this;
        }
    }
}
