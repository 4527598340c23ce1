/*
 * Runs a repeating task once a second on a java.util.Timer, counting elapsed seconds in
 * timer_second and posting a runnable to the Handler on each tick. testStart resets the count and
 * starts the task. StopTimer cancels the whole Timer.
 */
package com.igaworks.adpopcorn.cores.popicon;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class APRefleshTimer {
	private float intervalTime;
	int timer_second;
	Timer timer = new Timer();
	TimerTask second;
	Handler handler = new Handler();
	
	TextView timeText;
	
	public void intervalTime(float time){
		this.intervalTime = time;
	}
	
	public void testStart(){
		timer_second = 0;
		
			    second = new TimerTask(){
		        @Override
		        public void run() {
		            Log.i("Timer", "running");
		            
		            Update();
		            timer_second++;
		        }
			};

		// First run at once, then every 1000 ms.
		timer.schedule(second, 0, 1000);
	}

	public void Update(){
		Runnable updater = new Runnable(){
	        public void run(){
	        }
	    };
	    handler.post(updater);
	}
	
	public void StopTimer(){
		// A cancelled Timer cannot schedule again, so calling testStart after this throws
		// IllegalStateException.
		timer.cancel();
	}
}
