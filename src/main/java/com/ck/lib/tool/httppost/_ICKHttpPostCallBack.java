/*
 * Receives a POST's outcome: body text, or a failure code.
 */
package com.ck.lib.tool.httppost;

public interface _ICKHttpPostCallBack {
    void onSuc (String _result);
    void onFaile (int _code);
}
