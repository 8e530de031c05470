package me.andpay.ebiz.common.service;

import android.app.Application;
import android.util.Log;

import com.google.inject.Inject;

import me.andpay.ac.term.api.info.TimeService;
import me.andpay.ti.util.SleepUtil;
import me.andpay.timobileframework.util.NetWorkUtil;

public class SessionKeepService {

  private Thread thread = null;

  private TimeService timeService;

  @Inject
  private Application application;

  /**
   * Does nothing while offline. Otherwise it interrupts any earlier runner and starts a fresh one.
   */
  public synchronized void keepSession(){
    if(NetWorkUtil.isNetworkConnected(application.getApplicationContext())){
      if(thread!=null)
        thread.interrupt();

      thread = new Thread(new KeepRunner());
      thread.start();
    }
  }

  private void getTime(){
    while (true) {
      try {
        timeService.getTime();
        return;
      }catch (Exception e){
        // retry after a pause until the call succeeds or a newer keepSession() interrupts the runner
        SleepUtil.sleep(30000l);
        if (Thread.currentThread().isInterrupted())
          return;
      }
    }
  }

  public class KeepRunner implements Runnable{

    @Override
    public void run() {
      try{
        getTime();
        Log.i(this.getClass().getName(), "session keep service runner");
        SleepUtil.sleep(3000L);
        // Restarts the cycle, so it repeats every few seconds until a run finds the network down;
        // a runner interrupted by a newer keepSession() ends here.
        if (!Thread.currentThread().isInterrupted())
          keepSession();
      }catch (Exception e){}
    }
  }
}
