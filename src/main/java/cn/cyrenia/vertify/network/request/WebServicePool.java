/*
 * Bundles one call's target, its single parameter and the route for its reply, then runs the call
 * on a new thread through WebServiceRequest.request. The reply string is the body, NO_DATA or
 * WEB_ERROR, so it is never null, and it reaches the handler's thread as a Message.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * One web service call: run off the main thread, its reply sent to the handler as a Message with
 * this what and the reply under "soresult".
 */
public class WebServicePool {
    private int what;
    private Handler handler;
    private String paramName;
    private String paramValue;
    private String url;
    private String serviceName;
    private String methodName;

    public WebServicePool(int what, Handler handler, String paramName, String paramValue, String url,
                          String serviceName, String methodName) {
        this.what = what;
        this.handler = handler;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.url = url;
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    /**
     * Reads every field from the pool argument rather than from this instance.
     */
    public void doRequest(final WebServicePool pool) {
        new Thread() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                // A null paramValue makes URLEncoder.encode throw NullPointerException, which
                // request does not catch, so the thread ends and no message is sent.
                data.putString("soresult", WebServiceRequest.request(pool.url, pool.serviceName,
                        pool.methodName, pool.paramName, pool.paramValue));
                Message msg = pool.handler.obtainMessage(pool.what);
                msg.setData(data);
                pool.handler.sendMessage(msg);
            }
        }.start();
    }
}
