/*
 * Counts completed steps toward a total and calls _ICKStepDoneCallBack.onDone once when the count
 * reaches it. Every change to the count or the total re-checks completion. _m_bIsDone blocks
 * further counting and repeat callbacks until a reset.
 */
package com.ck.lib.tool.stepcounter;

import com.ck.lib.tool.ChuckLogMgr;

/**
 * 用于辅助计数完成
 *
 */
public class CKStepCounterMgr {
	private int _m_iTotalStepCount;
	private int _m_iCurDoneStepCount;
	private _ICKStepDoneCallBack _m_dSetpDoneCallBack = null;
	private boolean _m_bIsDone;
	
	/**
	 * 传入总共加载的步骤数
	 */
	public CKStepCounterMgr( int _totalStepCount ,_ICKStepDoneCallBack _callback )
	{
		if( _totalStepCount < 0 )
		{
			ChuckLogMgr.getInstance().logError("创建加载步骤管理器失败，_totalStepCount <0");
		}
		_m_iTotalStepCount = _totalStepCount;
		_m_dSetpDoneCallBack = _callback;
		_m_iCurDoneStepCount = 0;
		_m_bIsDone = false;
		// With a total of 0 or less, which is only logged, the counter is done at once and onDone
		// fires inside the constructor.
		_checkStepCountIsDone();
	}
	
	/**
	 * 重新刷新已完成的步骤数量
	 */
	public void resetCurDoneStepCount()
	{
		_m_iCurDoneStepCount = 0;
		_m_bIsDone = false;
	}
	
	
	/**
	 * 重新刷新总步骤数量
	 */
	public void resetTotalStepCount( int _totalStepCount )
	{
		if( _totalStepCount < 1 )
		{
			ChuckLogMgr.getInstance().logError("创建加载步骤管理器失败，_totalStepCount <1");
		}
		_m_iTotalStepCount = _totalStepCount;
		_m_bIsDone = false;
		// The done count is kept, so lowering the total to or below it completes immediately. For
		// example, 3 steps done and the total reset to 2 fires onDone here.
		_checkStepCountIsDone();
	}
	
	
	/**
	 * 添加已完成的步骤
	 */
	public void addDoneStepCount()
	{
		if( _m_bIsDone )
		{
			ChuckLogMgr.getInstance().log("调用 addDoneStepCount 失败，已经完成了");
			return;
		}
		
		_m_iCurDoneStepCount ++;
		_checkStepCountIsDone();
	}

	/**
	 * 判断是否全部完成
	 */
	public boolean isDone()
	{
		return _m_bIsDone;
	}
	
	/**
	 * 检查当前步骤是否全部完成
	 */
	private void _checkStepCountIsDone()
	{
		if( _m_iCurDoneStepCount >= _m_iTotalStepCount && !_m_bIsDone )
		{
			_m_bIsDone = true;
			if( null == _m_dSetpDoneCallBack)
			{
				ChuckLogMgr.getInstance().logError("检查当前已经全部完成，但是 CKStepCounterMgr _m_dSetpDoneCallBack==null return ");
				return;
			}
			else
			{
				_m_dSetpDoneCallBack.onDone();
			}
		}
	}
	
}
