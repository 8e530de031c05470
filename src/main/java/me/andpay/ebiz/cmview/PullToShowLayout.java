/*
 * Wraps a pull container whose refresh and load-more events go to an IOperationListener. initView
 * must run after inflation, since it looks up the pull container, action view and note text that
 * later methods use. setIOperationListener registers this layout as its own pull listener. A snap
 * to top calls startLoading, which posts a message so onRefresh runs on the handler's thread.
 * stopRefresh posts the matching message that clears the loading state and hides the action view.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import me.andpay.ebiz.R;

public class PullToShowLayout extends PullActivateLayout implements PullActivateLayout.OnPullListener,
      PullActivateLayout.OnPullStateListener {
  private static final int MSG_LOADING = 1;
  private static final int MSG_LOADED = 2;
  private PullActivateLayout mPullLayout;
  private View mActionView;
  private TextView mActionText;
  private String lastRefreshTime;
  private IOperationListener listener;
  /**
   * True from startLoading until the handler processes the message sent by stopRefresh.
   */
  private boolean mInLoading = false;
  /**
   * Set when the bottom is shown and cleared by stopLoadMore through onBottomFinished.
   */
  private boolean mPullLoading;
  private boolean isRefreashEnable = true;
  private boolean isLoadMoreEnable = true;
  private boolean isFootViewRemoved = false;
  public PullToShowLayout(Context context, AttributeSet attrs) {
      super(context, attrs);

  }
  public void initView(String showText){
      mPullLayout = (PullActivateLayout)this.findViewById(R.id.pull_container);
      mActionView = this.findViewById(R.id.action_view);
      mActionText = (TextView)this.findViewById(R.id.pull_note);
      mActionText.setText(showText);
      mPullLayout.setEnableStopInActionView(false);
      
  }
  @Override
  public void onPullOut() {

  }

  @Override
  public void onPullIn() {
  }

  public interface IOperationListener {
      void onRefresh();
      void onLoadMore();

  }

  private void startLoading() {
      // A refresh starts only when none is running and refresh is enabled, so repeated snaps
      // before stopRefresh give one onRefresh call.
      if (!mInLoading && isRefreashEnable) {
          mInLoading = true;
          mPullLayout.setEnableStopInActionView(true);
          mHandler.sendEmptyMessage(MSG_LOADING);
      }
  }
  private void dataLoaded() {
      if (mInLoading) {
          mInLoading = false;
          mPullLayout.setEnableStopInActionView(false);
          mPullLayout.hideActionView();
          if(mPullLayout.isPullOut()){
          } 
      }
  }
  /**
   * Created without a Looper, so it is bound to the thread that constructs the view, and both
   * messages are handled there in the order sent. An exception from onRefresh is logged and
   * swallowed, leaving mInLoading set until stopRefresh.
   */
  private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
          switch (msg.what) {
              case MSG_LOADING:
                  try {
                      if(listener != null)
                      listener.onRefresh();

                  } catch (Exception ex) {
                      Log.e(getClass().getName(), String.valueOf(ex.getMessage()), ex);
                  }
                  break;
              case MSG_LOADED:
                  dataLoaded();
                  break;
          }
      }
  };
  @Override
  public void setPullRefreshEnable(boolean isEnable){
      super.setPullRefreshEnable(isEnable);
      isRefreashEnable = isEnable;
      // Uses mActionView, so initView must have run first; the action view is hidden while refresh
      // is off.
      if(!isEnable){
          mActionView.setVisibility(View.GONE);
      }else{
          mActionView.setVisibility(View.VISIBLE);
      }
  }


  public void setIOperationListener(IOperationListener listener) {
    this.listener = listener;
    setOnPullStateChangeListener(this);
    setOnActionPullListener(this);
  }

  @Override
  public void onHide() {
      
  }

  @Override
  public void onShow() {
     
      
  }
  
  @Override
  public void onSnapToTop() {
      
      startLoading();
  }
  public void stopRefresh(){ 
    mHandler.sendEmptyMessage(MSG_LOADED); 
  }
  

  public void stopLoadMore(){
      onBottomFinished();
  
      
  }

  
  public void onBottomShow(){

      mPullLoading = true;

      if(listener != null)
      listener.onLoadMore();
  }

  public void onBottomFinished(){
      if(mPullLoading){
          mPullLoading = false;
      }
  }
  

}
