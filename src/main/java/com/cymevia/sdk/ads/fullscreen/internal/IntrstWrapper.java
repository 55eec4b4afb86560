/*
 * Drives one fullscreen interstitial or rewarded ad placement through a CLOSED, LOADING, LOADED
 * and SHOWING state machine. load asks ContentLogicLoader for a waterfall of content items.
 * onDataReady then loads the first item's HTML URL into an HtmlViewWrapper, whose listener moves
 * to the next item on failure, marks the ad LOADED on success, and reports each outcome as an
 * EventMessage on the default EventBus, tagged with this placement's unique id. show launches
 * CymeViaActivity only from LOADED and moves to SHOWING, and the close callbacks from the web view
 * or the UniquePlacementHelper return to CLOSED. Repeated failed loads throttle later load calls
 * with an exponential back-off, and an OM measurement session runs from HTML load until close or
 * failure.
 */
package com.cymevia.sdk.ads.fullscreen.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.cymevia.general.EventMessage;
import com.cymevia.general.WidgetType;
import com.cymevia.general.database.ServerConfigStorage;
import com.cymevia.general.structure.ContentData;
import com.cymevia.general.structure.ContentItem;
import com.cymevia.general.utils.KPLogger;
import com.cymevia.general.utils.PropertiesObj;
import com.cymevia.general.utils.SdkCookieManager;
import com.cymevia.general.utils.StorageLife;
import com.cymevia.sdk.KPError;
import com.cymevia.sdk.ads.AdType;
import com.cymevia.sdk.ads.fullscreen.FullScreenAdManager;
import com.cymevia.sdk.ads.fullscreen.CymeViaActivity;
import com.cymevia.sdk.ads.internal.html_view.HtmlManager;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.cymevia.sdk.ads.internal.html_view.IOnHtmlWebViewInterface;
import com.cymevia.sdk.ads.internal.uniqueplacement.UniqueInterstitialListener;
import com.cymevia.sdk.ads.internal.uniqueplacement.UniquePlacementHelper;
import com.cymevia.sdk.omid.OMService;
import com.cymevia.sdk.omid.OMSessionAdapter;
import com.cymevia.sdk.server.APIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class IntrstWrapper {

  protected static final int REQUEST_FILTER_TIMEOUT = 5000;

  protected static IntrstWrapper mInstance;

  protected HtmlViewWrapper webView;
  private ArrayList<ContentItem> mContentList = new ArrayList<>();

  protected JSONObject mProperties;
  /**
   * Replaced by the stored "style_id" when INIT_SDK arrives, which becomes an empty string if the
   * key is absent; it is passed both to the waterfall request and to the activity intent.
   */
  protected String mStyleId = "10";
  protected ContentData mContentData;

  protected boolean mIsInitializationFinished = false;
  protected boolean mIsLoaded = false;
  /**
   * Set by show before launching and cleared by onAdClose and load, so a second show while one is
   * pending does nothing, and web view errors during that window count as show failures.
   */
  protected boolean mIsShowRequested = false;
  protected boolean mIsLoadRequested = false;
  protected boolean mIsLoadRequestedWhileNotReady;
  protected long mLoadRequestTM = 0;
  protected AdType mAdRequestType = AdType.Interstitial;
  /**
   * Taken from onAdLoaded and forwarded to the activity as the "disableBack" extra.
   */
  protected boolean mBackButtonDisabled;
  /**
   * Index into mContentList of the waterfall item currently loading into the web view.
   */
  private int mCurrentIndex;
  /**
   * Local requests post no READY or ON_AD_SHOWN events, skip the back-off bookkeeping on success,
   * and show themselves as soon as loading completes.
   */
  private boolean mIsLocal = false;

  /**
   * openView only launches when tryLock succeeds, so a caller that cannot take the lock returns
   * without starting a second activity.
   */
  protected Lock mLaunchLock;
  private UniquePlacementHelper mUniquePlacementHelper;
  private String uniquePlacementId;

  /**
   * Cap in seconds for the back-off, overwritten from server config on every canBlockCall.
   */
  private int MAX_TIME_TO_BLOCK = 30;
  private long lastTryRequestTimeStamp = 0;
  /**
   * Number of consecutive negative outcomes; zero means no throttling. lastTryRequestTimeStamp
   * holds the epoch second of the latest one, and error holds its kind for replay.
   */
  private long requestTryNum = 0;
  private LastError error;
  private VIEW_STATE mViewState;
  private OMSessionAdapter omSessionAdapter;

  public enum VIEW_STATE{
    CLOSED, LOADING, LOADED, SHOWING
  }

  protected Activity mActivity;

  private final String mInstanceId;
  private final APIManager apiManager;
  protected ContentLogicLoader mContentLogicLoader;
  protected InnerHelperInterface mInnerHelperInterface;
  private final OMService omidService;

  /**
   * The state starts CLOSED, and the instance registers itself on the EventBus, so destroy must be
   * called to unregister it.
   */
  public IntrstWrapper(Activity activity, String instanceId, APIManager apiManager, OMService omidService) {

    setStateClosed();

    this.mActivity = activity;
    this.mInstanceId = instanceId;
    this.apiManager = apiManager;
    this.omidService = omidService;
    this.mUniquePlacementHelper = new UniquePlacementHelper();
    uniquePlacementId = mUniquePlacementHelper.getUniqueId();

    // Fired when the placement helper reports the ad closed; it ends measurement, returns to
    // CLOSED and runs the same reset as a normal ad close.
    mUniquePlacementHelper.setInternalInterstitialListener(new UniqueInterstitialListener() {
      @Override
      public void onInterstitialClose() {
        safeFinishOMSession();
        setStateClosed();
        if(mInnerHelperInterface != null){
          mInnerHelperInterface.onAdClose();
        }
      }
    });

    // The isRegistered check keeps a second registration of the same subscriber from being
    // attempted.
    if(!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    mLaunchLock = new ReentrantLock();
    mInnerHelperInterface = new InnerHelperInterface() {
      @Override
      public void onAdOpen() {
        if (!mIsLocal) {
          sendEventToEventBus(EventMessage.MessageType.ON_AD_SHOWN);
        }
      }

      @Override
      public void onAdClose() {
        mIsShowRequested = false;
        mIsLoaded = false;
        if (mAdRequestType != null && ( mAdRequestType == AdType.Rewarded)) {
          SdkCookieManager.resetStorage(mActivity, WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getStringValue(), StorageLife.WIDGET);
        } else {
          SdkCookieManager.resetStorage(mActivity, WidgetType.WIDGET_TYPE_INTERSTITIAL.getStringValue(), StorageLife.WIDGET);
        }
      }
    };

    // The waterfall response always starts at item 0. When the list is empty no branch runs, no
    // event is posted and the state remains LOADING.
    mContentLogicLoader = new ContentLogicLoader(apiManager, new ContentLogicLoader.IOnContentDataReadyCallback() {

      @Override
      public void onDataReady(ContentData data) {
        mContentData = data;
        mContentList = new ArrayList<>();
        mContentList.addAll(data.getContentDataItems());
        if (mContentList.size() > 0) {
          mCurrentIndex = 0;
          ContentItem item = mContentList.get(mCurrentIndex);
          String htmlUrl = getUrlFromContent(item);

          // Used only as the last fallback when getUrlFromContent returns null.
          PropertiesObj config = ServerConfigStorage.getInstance().loadAppProperties();

          // If the item has no URL and its HTML type gives no default, the app-wide interstitial
          // link is used. If that is also missing, the load fails.
          if (htmlUrl == null && config != null) {
            htmlUrl = config.getInterstitialHtmlLink();
          }

          if (htmlUrl != null) {
            // False means the web view was still not initialized after loadHtml.
            boolean result = prepareWebViewWithLink(htmlUrl);
            if (!result) {
              onLoadFailed(new KPError(KPError.Type.loadFailedWebViewInit));
            }
          } else {
            onLoadFailed(new KPError(KPError.Type.loadFailed));
          }
        }
      }

      @Override
      public void onLoadContentFailed(KPError error) {
        // Counted as a negative outcome, so the next load may be throttled and will replay
        // LOAD_FAILED.
        setNegativeResponse(LastError.LOAD_FAILED);
        sendEventToEventBusWithError(EventMessage.MessageType.LOAD_FAILED, error);
        setStateClosed();
      }

      @Override
      public void onNoContentOffers() {
        setNegativeResponse(LastError.NO_OFFERS);
        sendEventToEventBusWithError(EventMessage.MessageType.NO_OFFERS,
            new KPError(KPError.Type.noOffer));
        setStateClosed();
      }
    });

  }

  /**
   * Seconds, because the back-off timeout is compared in whole seconds.
   */
  private long getTimeStamp() {
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
  }

  /**
   * Replays the last negative outcome 500 ms later instead of performing a request. Both kinds are
   * posted as LOAD_FAILED, differing only in the error type. The Handler binds to the calling
   * thread's Looper, so the caller's thread needs one.
   */
  private void sendErrorResponse(final LastError error) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (error == null) {
          sendEventToEventBusWithError(EventMessage.MessageType.LOAD_FAILED,
              new KPError(KPError.Type.loadFailed));
          KPLogger.w("blocking waterfall LOAD_FAILED try = " + requestTryNum);
        } else {
          switch (error) {
            case LOAD_FAILED:
              sendEventToEventBusWithError(EventMessage.MessageType.LOAD_FAILED,
                  new KPError(KPError.Type.loadFailed));
              KPLogger.w("blocking waterfall LOAD_FAILED try = " + requestTryNum);
              break;
            case NO_OFFERS:
              sendEventToEventBusWithError(EventMessage.MessageType.LOAD_FAILED,
                  new KPError(KPError.Type.noOffer));
              KPLogger.w("blocking waterfall NO_OFFERS try = " + requestTryNum);
              break;
          }
        }
      }
    }, 500);
  }

  /**
   * Returns true and replays the last error while still inside the back-off window. For example,
   * after 3 failures the timeout is 2^3 = 8 s, so a load 5 s after the last failure is blocked.
   * After 5 failures 2^5 = 32 is capped at 30 s. A configured maximum of zero or less never
   * blocks, and any exception resets the counters and allows the call.
   */
  private synchronized boolean canBlockCall() {
    MAX_TIME_TO_BLOCK = getMaxThrottleTime();
    if (MAX_TIME_TO_BLOCK > 0) {
      try {
        if (requestTryNum == 0 || lastTryRequestTimeStamp == 0) {
          KPLogger.w("not blocking waterfall");
          return false;
        }
        long currentTimeStamp = getTimeStamp();
        long diff = currentTimeStamp - lastTryRequestTimeStamp;
        long pow = (long) Math.pow(2, requestTryNum);
        long timeout = pow > MAX_TIME_TO_BLOCK ? MAX_TIME_TO_BLOCK : pow;
        if (diff < timeout) {
          sendErrorResponse(error);
          return true;
        }
      } catch (Exception e) {
        requestTryNum = 0;
        lastTryRequestTimeStamp = 0;
        KPLogger.w(e.toString());
      }
    }

    return false;
  }

  /**
   * Each failure doubles the next back-off window by raising the exponent used in canBlockCall.
   */
  private synchronized void setNegativeResponse(LastError error) {
    requestTryNum++;
    lastTryRequestTimeStamp = getTimeStamp();
    this.error = error;
  }

  /**
   * Called only when a non-local load succeeds, which clears the back-off.
   */
  private synchronized void setPositiveResponse() {
    requestTryNum = 0;
    lastTryRequestTimeStamp = 0;
  }

  /**
   * Afterwards getPlacementHelper returns null and no more SDK events reach this instance.
   */
  public void destroy() {
    EventBus.getDefault().unregister(this);
    this.mUniquePlacementHelper.destroy();
    this.mUniquePlacementHelper = null;
  }

  /**
   * Falls back to 30 seconds when there is no activity or no stored app properties.
   */
  private int getMaxThrottleTime() {
    int time = 30;
    if (mActivity != null) {
      PropertiesObj config = ServerConfigStorage.getInstance().loadAppProperties();
      if (config != null) {
        time = config.getMaxThrottleTime();
      }
    }
    return time;
  }


  public InnerHelperInterface getHelperInterface() {
    return mInnerHelperInterface;
  }

  /**
   * Runs on INIT_SDK. Missing stored properties count as a failed load for back-off purposes and
   * post LOAD_FAILED without an error object.
   */
  private void validateLayoutAndAssets() {
    mProperties = ServerConfigStorage.getInstance().loadProperties(FullScreenAdManager.TAG);

    if (mProperties != null) {
      mStyleId = mProperties.optString("style_id");

    } else {
      setNegativeResponse(LastError.LOAD_FAILED);
      sendEventToEventBus(EventMessage.MessageType.LOAD_FAILED);
    }
  }

  /**
   * Protected so a subclass can supply a different HTML view.
   */
  protected void generateHtmlView() {
    webView = HtmlManager.initIntrstDefaultHtmlView(mActivity, uniquePlacementId, apiManager);
  }

  /**
   * A new view and listener are created only when none exists or the current one is not
   * initialized; otherwise the existing view and listener are reused. In both cases the widget
   * type is set before the URL is loaded.
   */
  private synchronized boolean prepareWebViewWithLink(String postFix) {

    if (this.webView == null || !this.webView.webViewInitialized) {
      generateHtmlView();
      this.webView.setHtmlWebViewListener(new IOnHtmlWebViewInterface() {
        @Override
        public void onHtmlFinishedLoading() {
          safeStartOMSession();
          super.onHtmlFinishedLoading();
        }

        @Override
        public void onErrorReceived(String error) {
          // Errors are routed by phase: a showing ad closes, a pending show fails, a loading ad
          // fails its load, and any other state posts ERROR_RECEIVED and closes.
          if (isStateShowing()) {
            onClose();
          } else {
            if (mIsShowRequested) {
              onShowFailed(new KPError(10500, error));
            } else {
              if(isStateLoading()){
                safeFinishOMSession();
                mIsLoaded = false;
                onLoadFailed(new KPError(10400, error));
              } else {
                sendEventToEventBusWithError(EventMessage.MessageType.ERROR_RECEIVED, new KPError(10400, error));
                safeFinishOMSession();
                setStateClosed();
              }
            }
          }
        }

        @Override
        public void onAdLoaded(boolean isBackButtonDisabled) {
          mBackButtonDisabled = isBackButtonDisabled;
          // LOADED must be set before the local branch, because show only opens the view from
          // LOADED.
          mIsLoadRequested = false;

          setStateLoaded();

          if (!mIsLocal) {
            setPositiveResponse();
            sendEventToEventBus(EventMessage.MessageType.READY);
          } else {
            // Qualified so the wrapper's own show is called from inside the listener.
            IntrstWrapper.this.show();
          }

          if (mAdRequestType != null && (mAdRequestType == AdType.Rewarded)) {
            webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getStringValue());
          } else {
            webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL.getStringValue());
          }
        }

        @Override
        public void onAdFailedToLoad(KPError error) {
          safeFinishOMSession();
          // Moves to the next waterfall item before reporting failure. Only after the last item
          // fails is the load reported as failed; for local requests that report is skipped and
          // only the state is reset.
          if(hasAnotherInterstitial()){
            loadNextInterstitial();
          } else {
            mIsLoaded = false;
            if (!mIsLocal) {
              onLoadFailed(error);
            } else {
              setStateClosed();
            }
          }
          if (mAdRequestType != null && (mAdRequestType == AdType.Rewarded)) {
            webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getStringValue());
          } else {
            webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL.getStringValue());
          }
        }

        @Override public void onViewReady() {
          // Once the view is ready, it receives the current item's JSON together with the content
          // data's keys map. The size check skips this when the index is past the list.
          super.onViewReady();
          if(mContentList.size() > mCurrentIndex){
            ContentItem item = mContentList.get(mCurrentIndex);
            HashMap<String, Integer> mapData = mContentData.getmKeysMap();
            String jsonItem = item.getJSONitem().toString();
            String jsonMapData = new JSONObject(mapData).toString();
            webView.loadContent(jsonMapData, jsonItem);
          }
          mIsInitializationFinished = true;
        }

        @Override public void onAdFailedToStart(int errorCode, String errorMessage) {
          // Reported with the code and message supplied by the HTML view, then closed with the
          // error flag set.
          onShowFailed(new KPError(errorCode, errorMessage));
        }

        @Override
        public void onClose() {
          // A normal close posts CLOSE_FULL_SCREEN_AD with the error flag false.
          closeFullScreenAd(false);
        }


        @Override
        public void onRewarded() {
          super.onRewarded();
          sendEventToEventBus(EventMessage.MessageType.REWARDED);
        }

        @Override
        public void onAdImpression() {
          sendEventToEventBus(EventMessage.MessageType.ON_AD_IMPRESSION);
        }

        @Override
        public void onAdStarted() {
          sendEventToEventBus(EventMessage.MessageType.ON_AD_SHOWN);
        }
      });

    }
    // Runs for reused views too, so the widget type follows the latest load call's ad type.
    if (mAdRequestType != null && (mAdRequestType == AdType.Rewarded)) {
      webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getStringValue());
    } else {
      webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL.getStringValue());
    }

    webView.loadHtml(postFix);

    // Read after loadHtml, so it reflects the view's initialization state at that point.
    return webView.webViewInitialized;
  }

  /**
   * Posts the close event with isError true when reached from onShowFailed and false from onClose.
   */
  private void closeFullScreenAd(boolean isError) {
    safeFinishOMSession();
    setStateClosed();
    sendEventToEventBus(EventMessage.MessageType.CLOSE_FULL_SCREEN_AD, isError);
  }

  private void sendEventToEventBus(EventMessage.MessageType messageType) {
    sendEventToEventBus(messageType, false);
  }

  /**
   * Every event carries uniquePlacementId so subscribers can match it to this placement.
   */
  private void sendEventToEventBus(EventMessage.MessageType messageType, boolean isError) {
    EventMessage msg = new EventMessage(messageType);
    msg.setAdditionalParam(uniquePlacementId);
    msg.setFlag(isError);
    EventBus.getDefault().post(msg);
  }

  private void sendEventToEventBusWithError(EventMessage.MessageType messageType, KPError error) {
    EventMessage msg = new EventMessage(messageType);
    msg.setAdditionalParam(uniquePlacementId);
    msg.setError(error);
    EventBus.getDefault().post(msg);
  }


  /**
   * Reached only when hasAnotherInterstitial is true, so the incremented index stays inside the
   * list. It uses the same URL fallback chain as onDataReady.
   */
  private void loadNextInterstitial(){
    mCurrentIndex++;

    ContentItem item = mContentList.get(mCurrentIndex);
    String htmlUrl = getUrlFromContent(item);

    PropertiesObj config = ServerConfigStorage.getInstance().loadAppProperties();
    if (htmlUrl == null && config != null) {
      htmlUrl = config.getInterstitialHtmlLink();
    }

    if (htmlUrl != null) {
      boolean result = prepareWebViewWithLink(htmlUrl);
      if (!result) {
        onLoadFailed(new KPError(KPError.Type.loadFailedWebViewInit));
      }
    } else {
      onLoadFailed(new KPError(KPError.Type.loadFailed));
    }
  }

  /**
   * Sets the back-off, reports the error and returns to CLOSED so a later load is accepted.
   */
  private void onLoadFailed(KPError error){
    setNegativeResponse(LastError.LOAD_FAILED);
    sendEventToEventBusWithError(EventMessage.MessageType.LOAD_FAILED, error);
    setStateClosed();
  }

  /**
   * Posts the failure first, then a close with the error flag set.
   */
  private void onShowFailed(KPError error){
    sendEventToEventBusWithError(EventMessage.MessageType.ON_AD_FAILED_TO_SHOW, error);
    closeFullScreenAd(true);
  }

  /**
   * With 3 items this is true at indices 0 and 1 and false at index 2.
   */
  private boolean hasAnotherInterstitial() {
    return mCurrentIndex < (mContentList.size() - 1);
  }

  public void setAdType(AdType adType) {
    mAdRequestType = adType;
  }

  public AdType getAdType() {
    return mAdRequestType;
  }

  /**
   * Accepted only in CLOSED; otherwise it returns silently. When throttled, the last error is
   * replayed instead of making a request. Interstitial requests pass "0" to the loader and any
   * other type passes "1".
   */
  public synchronized void load(AdType adType) {
    if (isStateShowing()) {
      return;
    }

    if(isStateLoading()){
      return;
    }

    if(isStateLoaded()){
      return;
    }

    if (!canBlockCall()) {
      mIsShowRequested = false;

      mAdRequestType = adType;
     if (adType == AdType.Interstitial) {
       mContentLogicLoader.loadWaterfall(WidgetType.WIDGET_TYPE_INTERSTITIAL.getStringValue(),  mStyleId, "0");
      } else {
       mContentLogicLoader.loadWaterfall(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getStringValue(), mStyleId, "1");
      }
      // Reset here as well as in onDataReady, so the waterfall always starts at its first item.
      mCurrentIndex = 0;
      setStateLoading();

    }
  }

  /**
   * The state checks and setters also log each transition, which helps when tracing the flow.
   */
  private boolean isStateLoaded() {
    if (mViewState == VIEW_STATE.LOADED) {
      KPLogger.w("FullScreenAdManager", "isStateLoaded = true");
      return true;
    }
    KPLogger.w("FullScreenAdManager", "isStateLoaded = false");
    return false;
  }

  private boolean isStateLoading() {
    if (mViewState == VIEW_STATE.LOADING ) {
      KPLogger.w("FullScreenAdManager", "isStateLoading = true");
      return true;
    }
    KPLogger.w("FullScreenAdManager", "isStateLoading = false");
    return false;
  }

  private boolean isStateShowing() {
    return mViewState == VIEW_STATE.SHOWING;
  }

  private boolean isStateClosed() {
    return mViewState == VIEW_STATE.CLOSED;
  }

  private void setStateClosed(){
    KPLogger.w("FullScreenAdManager", "setStateClosed");
    mViewState = VIEW_STATE.CLOSED;
  }

  private void setStateShowing(){
    KPLogger.w("FullScreenAdManager", "setStateShowing");
    mViewState = VIEW_STATE.SHOWING;
  }

  private void setStateLoaded(){
    KPLogger.w(FullScreenAdManager.TAG, "setStateLoaded");
    mViewState = VIEW_STATE.LOADED;
  }

  private void setStateLoading(){
    KPLogger.w("FullScreenAdManager", "setStateLoading");
    mViewState = VIEW_STATE.LOADING;
  }

  /**
   * Only a LOADED ad can be shown, and a repeated call while a show is pending does nothing.
   * While an ad is loading or showing, a call only reports a show failure and leaves the state;
   * when CLOSED, it also posts a close with the error flag set.
   */
  public synchronized void show() {
    if (isStateLoaded()) {
      if (!mIsShowRequested) {
        mIsShowRequested = true;
        openView();
      }
    } else if (isStateLoading() || isStateShowing()) {
      sendEventToEventBusWithError(EventMessage.MessageType.ON_AD_FAILED_TO_SHOW, new KPError(10500, "Interstitial Ad is not loaded"));
    } else {
      onShowFailed(new KPError(10500, "Interstitial Ad is not loaded"));
      KPLogger.w("FullScreenAdManager", "Interstitial Ad is not loaded! Please call loadAd() first.");
    }
  }

  public boolean isInterstitialLoaded() {
    return isStateLoaded();
  }

  public boolean isInterstitialClosed() {
    return isStateClosed();
  }

  /**
   * Protected and overridable. A launch exception returns the state to CLOSED and posts
   * ON_AD_FAILED_TO_SHOW; SHOWING is set only after startActivity returns.
   */
  protected synchronized void openView() {
    if (mLaunchLock.tryLock()) {
      try {
        Intent intent = new Intent(mActivity, CymeViaActivity.class);
        intent.putExtra("styleId", mStyleId);
        intent.putExtra("unique_placement_id_key", uniquePlacementId);
        intent.putExtra("disableBack", mBackButtonDisabled);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startActivity(intent);
        setStateShowing();
      } catch (Exception e) {
        Log.e("FullScreenAdManager", e.getMessage());
        setStateClosed();
        sendEventToEventBusWithError(EventMessage.MessageType.ON_AD_FAILED_TO_SHOW, new KPError(10500, "Failed to launch activity"));
      } finally {
        mLaunchLock.unlock();
      }
    }
  }

  @Subscribe
  public void onHandleEvent(EventMessage eventParam) {
    if (eventParam.getMessageType() == EventMessage.MessageType.INIT_SDK) {
      validateLayoutAndAssets();
    }
  }

  /**
   * Prefers the item's own HTML URL, then the app's default link for the item's HTML type. Types
   * without a case yield null, and any exception is swallowed and returns whatever URL had been
   * set by then.
   */
  private String getUrlFromContent(ContentItem item) {

    String url = null;

    try {
      PropertiesObj config = ServerConfigStorage.getInstance().loadAppProperties();
      url = item.getHTMLUrl();
      if (url == null && config != null) {
        switch (item.getHtmlType()) {
          case VAST:
            url = config.getInterstitialDefaultLinkForType("vast");
            break;
          case MRAID:
            url = config.getInterstitialDefaultLinkForType("mraid");
            break;
          case DOUBLE_CLICK:
            url = config.getInterstitialDefaultLinkForType("double_click");
            break;
          case SUPER_AWESOME:
            url = config.getInterstitialDefaultLinkForType("super_awesome");
            break;
          case JAVASCRIPT:
            url = config.getInterstitialDefaultLinkForType("javascript");
            break;
          default:
            break;
        }
      }
    } catch (Exception e) {
    }
    return url;
  }

  public void setIsLocalRequest(boolean isLocal) {
    this.mIsLocal = isLocal;
  }

  public boolean getIsLocal() {
    return mIsLocal;
  }

  public UniquePlacementHelper getPlacementHelper() {
    return mUniquePlacementHelper;
  }


  /**
   * Starts at most one session, tied to the current web view. If createSession returns null,
   * nothing is started and a later finish does nothing.
   */
  private void safeStartOMSession() {
    KPLogger.d(FullScreenAdManager.TAG, "startOMSession");
    if(omSessionAdapter == null) {
      omSessionAdapter = omidService.createSession(webView.mWebView);
      if (omSessionAdapter != null) {
        omSessionAdapter.start();
      }
    }
  }

  /**
   * Nulling the adapter lets the next finished HTML load start a new session, and makes repeated
   * calls harmless.
   */
  private void safeFinishOMSession() {
    KPLogger.d(FullScreenAdManager.TAG, "startOMSession");
    if(omSessionAdapter != null) {
      omSessionAdapter.finish();
      omSessionAdapter = null;
    }
  }


  /**
   * Callbacks used when the fullscreen ad opens and closes.
   */
  public interface InnerHelperInterface {

    void onAdOpen();

    void onAdClose();
  }

  /**
   * The kind of failure that the back-off replays while it is blocking loads.
   */
  private enum LastError {
    LOAD_FAILED,
    NO_OFFERS
  }
}
