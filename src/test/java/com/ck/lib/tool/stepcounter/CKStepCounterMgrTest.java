package com.ck.lib.tool.stepcounter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The step counter fires its callback once, when its count of steps is done. */
public class CKStepCounterMgrTest {

    private int fired;

    @Test
    public void firesOnceAfterItsCount() {
        // With a count of 3, the third call fires the callback. A fourth call must not fire it
        // again.
        CKStepCounterMgr counter = new CKStepCounterMgr(3, new _ICKStepDoneCallBack() {
            public void onDone() {
                fired++;
            }
        });
        counter.addDoneStepCount();
        counter.addDoneStepCount();
        assertEquals(0, fired);
        counter.addDoneStepCount();
        assertEquals(1, fired);
        counter.addDoneStepCount();
        assertEquals(1, fired);
    }
}
