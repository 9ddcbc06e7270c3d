/*
 * Process-wide singleton holding the classes used to create each request's converter and
 * dispatcher, a downloader class and a session id. ConfigBuilder writes straight into that
 * singleton, and its build fills unset classes with CommonRequest, JsonResponseDispatcher and
 * ResponseData. Request.Builder.build reads the converter and dispatcher classes each time a
 * request is built.
 */
package app.request.config;

import app.http.model.CallbackActions;
import app.http.model.ResponseData;
import app.http.dispatch.JsonResponseDispatcher;
import app.http.dispatch.ResponseDispatcher;
import app.http.mode.CommonRequest;
import app.http.mode.RequestAction;

/**
 * 保存网络请求中的决策类
 * 该单例类保存了所有网络请求公共的部分
 */
public class RequestConfig {
    /**
     * 静态实例
     */
    private static RequestConfig instance;
    private String sessionId;
    /**
     * 请求参数转换器的实现类，可自行配置
     */
    private Class<? extends RequestAction> converterClass;
    /**
     * 响应分发器的实现类
     */
    private Class<? extends ResponseDispatcher> dispatcherClass;
    private Class<? extends CallbackActions> downloaderClass;

    private RequestConfig() {
    }

    /**
     * The first call creates the instance, and every later caller shares it.
     */
    public static RequestConfig getInstance() {
        if (instance == null) {
            instance = new RequestConfig();
        }
        return instance;
    }

    public Class<? extends RequestAction> getConverterClass() {
        return converterClass;
    }

    public Class<? extends CallbackActions> getDownloaderClass() {
        return downloaderClass;
    }


    public Class<? extends ResponseDispatcher> getDispatcherClass() {
        return dispatcherClass;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public static class ConfigBuilder {
        private RequestConfig config;

        /**
         * Wraps the singleton itself, so each with call changes the shared config at once, even if
         * build is never called.
         */
        public ConfigBuilder() {
            config = RequestConfig.getInstance();
        }

        /**
         * Fills only classes that are still null, so values set earlier survive; until this runs,
         * the getters return null for any class not set.
         */
        public RequestConfig build() {
            if (config.converterClass == null) {
                config.converterClass = CommonRequest.class;
            }
            if (config.dispatcherClass == null) {
                config.dispatcherClass = JsonResponseDispatcher.class;
            }
            if (config.downloaderClass == null) {
                config.downloaderClass = ResponseData.class;
            }
            return config;
        }


        public ConfigBuilder withConverterClass(Class<? extends RequestAction> clazz) {
            config.converterClass = clazz;
            return this;
        }


        public ConfigBuilder withDownloaderClass(Class<? extends CallbackActions> clazz) {
            config.downloaderClass = clazz;
            return this;
        }


        public ConfigBuilder withDispatcherClass(Class<? extends ResponseDispatcher> clazz) {
            config.dispatcherClass = clazz;
            return this;
        }

    }
}
