/*
 * Callback that CKStepCounterMgr calls once when all steps are done.
 */
package com.ck.lib.tool.stepcounter;

/**
 * 步骤全部完成时回调
 */
public interface _ICKStepDoneCallBack {
	void onDone();
}
