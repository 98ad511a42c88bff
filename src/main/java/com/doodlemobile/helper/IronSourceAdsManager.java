/*
 * Wraps IronSource's demand-only interstitial and rewarded-video APIs in one process-wide instance
 * that receives both kinds of SDK callback. Ad objects register per instance id in two maps, and
 * each callback looks up its id to notify the matching interstitial or video object, while
 * rewarded-video events also go to the DoodleAdsListener. getInstance must succeed before onResume
 * and onPause, which dereference the static instance, and dispose only clears that reference.
 */
package com.doodlemobile.helper;

import android.os.Build;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class IronSourceAdsManager implements ISDemandOnlyRewardedVideoListener,ISDemandOnlyInterstitialListener{

	private static IronSourceAdsManager _instance = null;
	private static String TAG = "IronSource ";
	
	private String app_id;
	private DoodleAdsListener listener;
	private Map<String, InterstitialBase> interstitialAdsMap = new HashMap<String, InterstitialBase>();
	private Map<String, VideoIronSourceSingle> videoAdsMap = new HashMap<String, VideoIronSourceSingle>();
	
	
	/**
	 * The first successful call's app_id and listener are kept, and later calls return that
	 * instance and ignore their arguments. Below HONEYCOMB, or if reading SDK_INT throws and
	 * leaves 0, it returns null, which callers check for.
	 */
	public static IronSourceAdsManager getInstance(String app_id,DoodleAdsListener listener){
		int sdkVersion = 0;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB ) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle,TAG,"IronSource create failed: sdk too low = " + sdkVersion);
			return null;
		}
		if (_instance == null) {
			_instance = new IronSourceAdsManager(app_id,listener);
		}
		return _instance;
	}

	/**
	 * Only drops the static reference, so the next getInstance builds a new instance with empty
	 * maps and runs SDK initialization again.
	 */
	public static void dispose() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle,TAG,"IronSource dispose");
		_instance = null;
	}
	
	public static void onResume(){
		// With no instance yet, the null dereference throws and the catch prints it, so the call
		// has no effect.
		try {
			IronSource.onResume(_instance.listener.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onPause(){
		try {
			IronSource.onPause(_instance.listener.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private IronSourceAdsManager(String app_id,DoodleAdsListener listener) {
		this.listener = listener;
		this.app_id = app_id;
		// Any exception from the SDK calls is printed and swallowed, so construction completes
		// even if initialization did not.
		try {
			IronSource.setISDemandOnlyInterstitialListener(this);
			IronSource.setISDemandOnlyRewardedVideoListener(this);
			IronSource.initISDemandOnly(listener.getActivity(),app_id, IronSource.AD_UNIT.INTERSTITIAL,IronSource.AD_UNIT.REWARDED_VIDEO);
			// validate integration
			IntegrationHelper.validateIntegration(listener.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * interstitial
	 */
	public void InitInterstitial(InterstitialBase interstitialAds, String instanceId){
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "InitInterstitial " + instanceId);
		// Only the first object registered for an instance id is stored, and only it triggers a
		// load. For example, two interstitials created with the same placement leave the map
		// holding the first, and callbacks for that id reach only it.
		if(!interstitialAdsMap.containsKey(instanceId)){
			LoadInterstitialAds(instanceId);
			interstitialAdsMap.put(instanceId, interstitialAds);
		}
	}

	public void LoadInterstitialAds(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadInterstitialAds " + instanceId);
		try {
			// The SDK load is posted to the activity's UI thread, and a failure to post is printed
			// rather than thrown.
			listener.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					IronSource.loadISDemandOnlyInterstitial(instanceId);
				}
			});

			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void ShowInterstitial(String instanceId){
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowInterstitial " + instanceId);
		IronSource.showISDemandOnlyInterstitial(instanceId);

	}

	public boolean IsInterstitialAdsReady(String instanceId) {
		return IronSource.isISDemandOnlyInterstitialReady(instanceId);
	}

	@Override
	public void onInterstitialAdReady(String instanceID) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdsReadyCalled");
		// Callbacks for ids that were never registered are ignored.
		if(interstitialAdsMap.containsKey(instanceID)){
			InterstitialBase ads = interstitialAdsMap.get(instanceID);
			if(ads != null)
				ads.onInterstitialLoaded();
		}
	}
	
	@Override
	public void onInterstitialAdLoadFailed(String instanceID, IronSourceError ironSourceError) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, instanceID + " onAdsFailedCalled "
				+ ironSourceError.getErrorCode() + " " + ironSourceError.getErrorMessage());
		if(interstitialAdsMap.containsKey(instanceID)){
			InterstitialBase ads = interstitialAdsMap.get(instanceID);
			if(ads != null)
				ads.onInterstitialLoadFailed();
		}
	}
	
	@Override
	public void onInterstitialAdOpened(String instanceID) {
	}
	
	@Override
	public void onInterstitialAdClosed(String instanceID) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdClosed");
		if(interstitialAdsMap.containsKey(instanceID)){
			InterstitialBase ads = interstitialAdsMap.get(instanceID);
			if(ads != null){
				ads.onInterstitialAdClosed();
				// The closed ad is notified first and then asked to run reloadAllHigherPorityAds.
				ads.reloadAllHigherPorityAds();
			}
		}
	}
	
	@Override
	public void onInterstitialAdShowSucceeded(String instanceID) {
	}
	
	@Override
	public void onInterstitialAdShowFailed(String instanceID, IronSourceError ironSourceError) {
		// A failed show is only logged, and neither the ad object nor the listener is told.
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdShowFailed"
				+ " code=" + ironSourceError.getErrorCode() + " msg=" + ironSourceError.getErrorMessage());
	}
	
	@Override
	public void onInterstitialAdClicked(String instanceID) {
	}

	/*
	 * video
	 */

	public void InitVideoAdsIronSource(VideoIronSourceSingle videoAds,String instanceId){
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "InitVideoAdsIronSource " + instanceId);
		// As with interstitials, a repeated instance id is neither stored again nor loaded again.
		if(!videoAdsMap.containsKey(instanceId)){
			LoadVideoAds(instanceId);
			videoAdsMap.put(instanceId, videoAds);
		}
	}
	
	public boolean ShowRewardVideoAds(String instanceId) {
		boolean ret = false;
		try {
			// ret is set before the call, so true means only that showISDemandOnlyRewardedVideo
			// returned without throwing, not that a video appeared.
			ret = true;
			IronSource.showISDemandOnlyRewardedVideo(instanceId);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public boolean IsVideoAdsReady(String instanceId) {
		return IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
	}

	public void LoadVideoAds(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadVideoAds instanceId="+instanceId);
		IronSource.loadISDemandOnlyInterstitial(instanceId);
	}

	@Override
    public void onRewardedVideoAdOpened(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdOpened instanceID="+instanceId);
		// The listener gets onVideoShowStart for any instance id, tagged only with
		// AdsType.IronSource.
		if(listener != null)
			listener.onVideoShowStart(AdsType.IronSource);
	}

	@Override
    public void onRewardedVideoAdClosed(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdClosed instanceID="+instanceId);
		// A close reaches only the registered video object; the DoodleAdsListener hears
		// onVideoAdsClosed from the reward callback instead.
		if(videoAdsMap.containsKey(instanceId)){
			VideoIronSourceSingle ads = videoAdsMap.get(instanceId);
			if(ads != null){
				ads.reloadAllHigherPorityAds();
			}
		}
        
	}

	@Override
    public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {

		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAvailabilityChanged instanceID="+instanceId + " " + available);
		// Only a change to available is forwarded, and losing availability is only logged.
		if (available){
			if(listener != null)
				listener.onVideoAdsReady(AdsType.IronSource);
		}
	
	}

	@Override
    public void onRewardedVideoAdRewarded(String instanceId,Placement placement) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdRewarded instanceID="+instanceId+" placementId="+placement);
		// The reward event is what reports onVideoAdsClosed, so a video closed without a reward
		// never produces that listener call here.
		if(listener != null)
			listener.onVideoAdsClosed(AdsType.IronSource);
	}

	@Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
		// A failed show is only logged, and the listener is not notified.
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdShowFailed instanceID="+instanceId+" errCode="+error.getErrorCode() + " errMsg="+error.getErrorMessage());
	}

	@Override
    public void onRewardedVideoAdClicked(String instanceId,Placement placement) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdClicked instanceID="+instanceId+" placementId="+placement);
	}

}
