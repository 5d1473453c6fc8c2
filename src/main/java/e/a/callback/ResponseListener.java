package e.a.callback;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * 异步方式请求时的回调接口
 * 
 */
public interface ResponseListener {

    /**
     * Called when a chunk of response data arrives.
     * 
     * @param data the received bytes
     */
    void onData(int statusCode, int dataSize, ByteArray data);
    
    /**
     * response返回
     * 
     * @param code http code
     * @param headers response headers
     */
    void onResponseCode(int code, Map<String, List<String>> headers);
    
    /**
     * 请求结束
     * 
     * @param finishEvent 请求结束事件
     */
    void onFinished(anetwork.channel.aidl.DefaultFinishEvent finishEvent);

}
