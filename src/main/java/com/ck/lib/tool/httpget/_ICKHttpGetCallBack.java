/*
 * Receives a GET's outcome: body text, or failure code -1 or 1.
 */
package com.ck.lib.tool.httpget;

public interface _ICKHttpGetCallBack {
    void onSuc (String _result);
    void onFaile (int _code);
}
