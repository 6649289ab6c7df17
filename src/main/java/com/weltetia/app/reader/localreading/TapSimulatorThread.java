/*
 * Replays a touch at the MaskView's touchX and touchY as a down event followed by a move event,
 * injected with Instrumentation.sendPointerSync from this background thread. A SecurityException
 * from the injection is caught and printed.
 */
package com.weltetia.app.reader.localreading;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

final class TapSimulatorThread extends Thread{
	final MaskView view;
	/** 模拟点击线程 */
	
	TapSimulatorThread(MaskView maskview){
		view = maskview;
	}
	
	@Override
	public final void run(){
        try{
            // Gives this thread a looper, which the quit and loop calls below need.
            Looper.prepare();
            Instrumentation inst = new Instrumentation();
            long downTime = SystemClock.uptimeMillis();

            // Both events share downTime, so they form one gesture.
            MotionEvent downEvent = MotionEvent.obtain(downTime,
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                    view.touchX, view.touchY, 0);
            inst.sendPointerSync(downEvent);

            MotionEvent moveEvent = MotionEvent.obtain(downTime,
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    view.touchX, view.touchY, 0);
            inst.sendPointerSync(moveEvent);

            // loop() blocks this thread until its looper quits, so the looper is quit first and
            // loop() returns at once.
            Looper.myLooper().quit();
            Looper.loop();
            super.run();
        }catch(SecurityException e){
            e.printStackTrace();
        }
	}
}
