/*
 * Receives the outcome of CKCheckProcessMgr.checkAppIsRunning on its worker thread.
 */
package com.ck.lib.tool.checkprocess;

public interface _ICKCheckProcessCallBack {
    void running(String appName);
    void onFail();
}
