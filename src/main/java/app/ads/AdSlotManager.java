/*
 * Holds fixed arrays of banner, interstitial and native-express ad slots built from AdManager's
 * settings. It starts their loads through Google Mobile Ads views and keeps per-slot loading,
 * loaded and ready flags, which the query and show methods read. A load does nothing unless its
 * kind is enabled by the matching setter, the slot has a non-empty unit id and no load for it is
 * in flight. Ad listener callbacks update the flags, log analytics and forward to the listener.
 * Each native slot also carries a separate feed AdView, and a native view handed out is reloaded
 * by a self-rescheduling refresh task.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdSlotManager {
	
	/**
	 * loading is true from loadAd until a callback; loaded is set on success and cleared only by a
	 * failure.
	 */
	private class BannerSlot {
		private String adUnitId;
		private AdView adView;
		private boolean loading;
		private boolean loaded;
		private long loadStartTime;
	}
	
	/**
	 * An ad counts as usable only while ready and within AdManager.interstitialValidTime of
	 * loadedTime; failCount limits automatic retries and is reset only when an ad is closed.
	 */
	private class InterstitialSlot {
		public String adUnitId;
		public InterstitialAd interstitialAd;
		public long requestTime;
		public boolean loading;
		public int failCount;
		public boolean ready;
		public long loadedTime;
	}
	
	/**
	 * Two independent loads share this slot: the native-express view (nativeLoading, ready,
	 * requestTime) and the feed AdView (feedLoading, loaded, loadedTime), both sized adWidth by
	 * adHeight; refreshPending means a NativeRefreshTask is queued.
	 */
	private class NativeSlot {
		private String feedAdUnitId;
		private String nativeAdUnitId;
		private boolean loaded;
		private boolean ready;
		private boolean feedLoading;
		private boolean nativeLoading;
		private long loadedTime;
		private AdView adView;
		public NativeExpressAdView nativeAdView;
		private int adWidth;
		private int adHeight;
		private long requestTime;
		private boolean refreshPending;
	}
	
	// Re-checks a shown native view every second until the refresh interval has passed.
	private class NativeRefreshTask implements Runnable {
		private NativeSlot slot;
		private int index;
		
		public NativeRefreshTask(NativeSlot slot, int index) {
			this.slot = slot;
			this.index = index;
		}
		
		@Override
		public void run() {
			// When due and shown, clearing ready and nativeLoading lets loadNative pass its guard
			// and request again on the same view, whose listener sets ready on success; clearing
			// refreshPending lets the next getNativeView queue a new cycle.
			if (slot.nativeAdView.isShown() && (System.currentTimeMillis() - slot.requestTime >= AdManager.nativeRefreshInterval)) {
				slot.ready = false;
				slot.nativeLoading = false;
				slot.refreshPending = false;
				loadNative(index);
			} else if (slot.refreshPending) {
				slot.nativeAdView.postDelayed(new NativeRefreshTask(slot, index), 1000);
			}
		}
	}
	
	private Context context;
	private BannerSlot[] bannerSlots;
	private InterstitialSlot[] interstitialSlots;
	private NativeSlot[] nativeSlots;
	private NativeAdListener listener;
	private boolean bannerAllowed;
	private boolean interstitialAllowed;
	private boolean feedAllowed;
	private boolean nativeAllowed;
	
	/**
	 * Turns an AdRequest error code into its constant name for listener failure reports; any other
	 * code falls back to the internal-error name.
	 */
	private String errorCodeName(int errorCode) {
		String errorName = "ERROR_CODE_INTERNAL_ERROR";
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorName = "ERROR_CODE_INTERNAL_ERROR";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorName = "ERROR_CODE_INVALID_REQUEST";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorName = "ERROR_CODE_NETWORK_ERROR";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorName = "ERROR_CODE_NO_FILL";
				break;
		}
		return errorName;
	}
	
	/**
	 * Each array is built only when its settings count is positive and items is non-null;
	 * otherwise it stays null and every method for that kind does nothing. items must hold at
	 * least count entries, because it is indexed up to count.
	 */
	public AdSlotManager(Context context) {
		this.context = context;
		AdSettings adSettings = AdManager.getInstance(context).getSettings();
		if (adSettings.banner.count > 0 && adSettings.banner.items != null) {
			int length = adSettings.banner.count;
			bannerSlots = new BannerSlot[length];
			for (int i = 0; i < bannerSlots.length; ++i) {
				bannerSlots[i] = new BannerSlot();
				if (adSettings.banner.count > 0 && adSettings.banner != null) {
					if (i < adSettings.banner.count) {
						bannerSlots[i].adUnitId = adSettings.banner.items[i].adUnitId;
					}
				}
			}
		}
		// Unlike banners, the interstitial unit id is copied without the extra bounds check.
		if (adSettings.interstitial.count > 0 && adSettings.interstitial.items != null) {
			int length = adSettings.interstitial.count;
			interstitialSlots = new InterstitialSlot[length];
			for (int i = 0; i < interstitialSlots.length; ++i) {
				interstitialSlots[i] = new InterstitialSlot();
				interstitialSlots[i].adUnitId = adSettings.interstitial.items[i].adUnitId;
			}
		}
		// Banners are built before native slots because native slots may borrow banner unit ids.
		if (adSettings.nativeExpress.count > 0 && adSettings.nativeExpress.items != null) {
			int length = adSettings.nativeExpress.count;
			nativeSlots = new NativeSlot[length];
			for (int i = 0; i < nativeSlots.length; ++i) {
				nativeSlots[i] = new NativeSlot();
				// The feed id is taken from the feed item at the same index, else from the banner
				// at that index, else left null so loadFeed skips the slot. Example: two native
				// items, one feed item and three banners give slot 0 feed item 0 and slot 1 banner
				// 1.
				if (adSettings.feed.count > 0 && adSettings.feed != null && i < adSettings.feed.count) {
					nativeSlots[i].feedAdUnitId = adSettings.feed.items[i].adUnitId;
				} else {
					if (bannerSlots != null && bannerSlots.length > i) {
						nativeSlots[i].feedAdUnitId = bannerSlots[i].adUnitId;
					}
				}
				nativeSlots[i].nativeAdUnitId = adSettings.nativeExpress.items[i].adUnitId;
				nativeSlots[i].adWidth = adSettings.nativeExpress.items[i].width;
				nativeSlots[i].adHeight = adSettings.nativeExpress.items[i].height;
			}
		}
	}
	
	/**
	 * An array whose length changed is rebuilt with fresh slots, dropping loaded views and state.
	 * With the same length, interstitial and native slots are replaced only where the unit id
	 * differs; banners keep their old ids, and a kind whose new count is zero keeps its old array.
	 */
	public void reloadSlots() {
		AdSettings adSettings = AdManager.getInstance(context).getSettings();
		if (adSettings.banner.count > 0 && adSettings.banner.items != null) {
			if (bannerSlots == null || bannerSlots.length != adSettings.banner.count) {
				int length = adSettings.banner.count;
				bannerSlots = new BannerSlot[length];
				for (int i = 0; i < bannerSlots.length; ++i) {
					bannerSlots[i] = new BannerSlot();
					if (adSettings.banner.count > 0 && adSettings.banner != null) {
						if (i < adSettings.banner.count) {
							bannerSlots[i].adUnitId = adSettings.banner.items[i].adUnitId;
						}
					}
				}
			}
		}
		if (adSettings.interstitial.count > 0 && adSettings.interstitial.items != null) {
			if (interstitialSlots == null || interstitialSlots.length != adSettings.interstitial.count) {
				int length = adSettings.interstitial.count;
				interstitialSlots = new InterstitialSlot[length];
				for (int i = 0; i < interstitialSlots.length; ++i) {
					interstitialSlots[i] = new InterstitialSlot();
					interstitialSlots[i].adUnitId = adSettings.interstitial.items[i].adUnitId;
				}
			} else {
				for (int i = 0; i < interstitialSlots.length; ++i) {
					if (!interstitialSlots[i].adUnitId.equals(adSettings.interstitial.items[i].adUnitId)) {
						interstitialSlots[i] = new InterstitialSlot();
						interstitialSlots[i].adUnitId = adSettings.interstitial.items[i].adUnitId;
					}
				}
			}
		}
		if (adSettings.nativeExpress.count > 0 && adSettings.nativeExpress.items != null) {
			if (nativeSlots == null || nativeSlots.length != adSettings.nativeExpress.count) {
				int length = adSettings.nativeExpress.count;
				nativeSlots = new NativeSlot[length];
				for (int i = 0; i < nativeSlots.length; ++i) {
					nativeSlots[i] = new NativeSlot();
					if (adSettings.feed.count > 0 && adSettings.feed != null && i < adSettings.feed.count) {
						nativeSlots[i].feedAdUnitId = adSettings.feed.items[i].adUnitId;
					} else {
						// The banner fallback reads the banner array as updated just above in this
						// call.
						if (bannerSlots != null && bannerSlots.length > i) {
							nativeSlots[i].feedAdUnitId = bannerSlots[i].adUnitId;
						}
					}
					nativeSlots[i].nativeAdUnitId = adSettings.nativeExpress.items[i].adUnitId;
					nativeSlots[i].adWidth = adSettings.nativeExpress.items[i].width;
					nativeSlots[i].adHeight = adSettings.nativeExpress.items[i].height;
				}
			} else {
				for (int i = 0; i < nativeSlots.length; ++i) {
					// A replaced native slot starts empty, losing its views and refresh flag;
					// slots left untouched keep their feed id even if the feed settings changed.
					if (!nativeSlots[i].nativeAdUnitId.equals(adSettings.nativeExpress.items[i].adUnitId)) {
						nativeSlots[i] = new NativeSlot();
						if (adSettings.feed.count > 0 && adSettings.feed != null && i < adSettings.feed.count) {
							nativeSlots[i].feedAdUnitId = adSettings.feed.items[i].adUnitId;
						} else {
							if (bannerSlots != null && bannerSlots.length > i) {
								nativeSlots[i].feedAdUnitId = bannerSlots[i].adUnitId;
							}
						}
						nativeSlots[i].nativeAdUnitId = adSettings.nativeExpress.items[i].adUnitId;
						nativeSlots[i].adWidth = adSettings.nativeExpress.items[i].width;
						nativeSlots[i].adHeight = adSettings.nativeExpress.items[i].height;
					}
				}
			}
		}
	}
	
	/**
	 * Starts one banner request when the index is in range, the unit id is set, bannerAllowed is
	 * true and the slot is neither loaded nor loading, so a loaded banner is not re-requested.
	 */
	public void loadBanner(final int index) {
		if (bannerSlots != null && index >= 0 && index < bannerSlots.length) {
			final BannerSlot slot = bannerSlots[index];
			if (!TextUtils.isEmpty(slot.adUnitId)) {
				if (!slot.loaded && !slot.loading && bannerAllowed) {
					slot.loading = true;
					slot.loadStartTime = System.currentTimeMillis();
					// The view and its listener are created once per slot and reused for later
					// requests, so every callback reports this slot's index.
					if (slot.adView == null) {
						slot.adView = new AdView(context);
						slot.adView.setAdUnitId(slot.adUnitId);
						slot.adView.setAdSize(AdSize.BANNER);
						slot.adView.setAdListener(new AdListener() {

							@Override
							public void onAdFailedToLoad(int errorCode) {
								// Clearing loading lets a later loadBanner call retry; banners
								// have no automatic retry.
								slot.loading = false;
								slot.loaded = false;
								if (listener != null) {
									listener.onAdFailed(new AdEvent(1), index, errorCodeName(errorCode));
								}
							}

							@Override
							public void onAdLeftApplication() {
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "点击");
								if (listener != null) {
									listener.onAdClicked(new AdEvent(1), index);
								}
							}

							@Override
							public void onAdLoaded() {
								slot.loaded = true;
								slot.loading = false;
								if (listener != null) {
									listener.onAdLoaded(new AdEvent(1), index);
								}
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "加载成功");
							}

							@Override
							public void onAdOpened() {
								if (listener != null) {
									listener.onAdOpened(new AdEvent(1), index);
								}
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "显示_" + "BANNER");
								AdManager.getInstance(context).getPositionAnalytics().log("ADSDK_AD_POSISTION", slot.adUnitId, "显示_" + "BANNER");
							}
						});
					}
					AdRequest adRequest = new AdRequest.Builder().build();
					slot.adView.loadAd(adRequest);
					AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "请求");
				}
			}
		}
	}
	
	/**
	 * Requests when the slot has no ready ad or its ad has outlived interstitialValidTime, nothing
	 * is in flight and interstitials are allowed; with a valid time of 3600000 ms, an ad loaded
	 * 3700000 ms ago is requested again even though ready is still true.
	 */
	public void loadInterstitial(final int index) {
		if (interstitialSlots != null && index >= 0 && index < interstitialSlots.length) {
			long now = System.currentTimeMillis();
			final InterstitialSlot slot = interstitialSlots[index];
			if (!TextUtils.isEmpty(slot.adUnitId)) {
				if ((!slot.ready || (System.currentTimeMillis() - slot.loadedTime >= AdManager.interstitialValidTime)) && !slot.loading && interstitialAllowed) {
					slot.loading = true;
					slot.requestTime = now;
					if (slot.interstitialAd == null) {
						slot.interstitialAd = new InterstitialAd(context);
						slot.interstitialAd.setAdUnitId(slot.adUnitId);
						slot.interstitialAd.setAdListener(new AdListener() {
							
							@Override
							public void onAdClosed() {
								// Closing clears ready and loading so the slot can be loaded
								// again, and AdManager is told before the listener.
								slot.failCount = 0;
								slot.ready = false;
								slot.loading = false;
								AdManager.getInstance(context).onInterstitialClosed(index);
								if (listener != null) {
									listener.onAdClosed(new AdEvent(4), index);
								}
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								slot.ready = false;
								slot.loading = false;
								if (listener != null) {
									listener.onAdFailed(new AdEvent(4), index, errorCodeName(errorCode));
								}
								// Retries only while AdManager allows it and failCount, compared
								// before the increment, is below maxInterstitialRetries. With a
								// maximum of 2, failures one and two retry, failure three stops
								// and leaves failCount at 3 until a close resets it.
								if (AdManager.getInstance(context).isRetryAllowed(context)) {
									AdSettings adSettings = AdManager.getInstance(context).getSettings();
									if (slot.failCount++ < adSettings.general.maxInterstitialRetries) {
										// The retry goes through the same guards, which pass
										// because ready and loading were just cleared.
										loadInterstitial(index);
									}
								}
							}

							@Override
							public void onAdLeftApplication() {
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "点击");
								if (listener != null) {
									listener.onAdClicked(new AdEvent(4), index);
								}
							}

							@Override
							public void onAdLoaded() {
								slot.ready = true;
								slot.loading = false;
								// Starts the validity window that hasReadyInterstitial,
								// isInterstitialReady and loadInterstitial check.
								slot.loadedTime = System.currentTimeMillis();
								if (listener != null) {
									listener.onAdLoaded(new AdEvent(4), index);
								}
								// Integer division truncates to whole seconds, so 2500 ms logs 2.
								long elapse = (System.currentTimeMillis() - slot.requestTime)/1000;
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告", "Admob全屏加载时间", elapse);
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "加载成功");
							}

							@Override
							public void onAdOpened() {
								if (listener != null) {
									listener.onAdOpened(new AdEvent(4), index);
								}
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "显示");
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "显示_" + "FULL");
								AdManager.getInstance(context).getPositionAnalytics().log("ADSDK_AD_POSISTION", slot.adUnitId, "显示_" + "FULL");
							}
						});
					}
					AdRequest adRequest = new AdRequest.Builder().build();
					slot.interstitialAd.loadAd(adRequest);
					AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.adUnitId, "请求");
				}
			}
		}
	}
	
	/**
	 * Requests only when the slot is neither ready nor loading, so a ready native view reloads
	 * only after NativeRefreshTask clears ready.
	 */
	public void loadNative(final int index) {
		if (nativeSlots != null && index >= 0 && index < nativeSlots.length) {
			final NativeSlot slot = nativeSlots[index];
			if (!TextUtils.isEmpty(slot.nativeAdUnitId)) {
				if (!slot.ready && !slot.nativeLoading && nativeAllowed) {
					slot.nativeLoading = true;
					// The refresh task measures its interval from this timestamp.
					slot.requestTime = System.currentTimeMillis();
					if (slot.nativeAdView == null) {
						slot.nativeAdView = new NativeExpressAdView(context);
						slot.nativeAdView.setAdUnitId(slot.nativeAdUnitId);
						// Width and height come from the native-express settings item for this
						// index.
						slot.nativeAdView.setAdSize(new AdSize(slot.adWidth, slot.adHeight));
						slot.nativeAdView.setAdListener(new AdListener() {

							@Override
							public void onAdFailedToLoad(int errorCode) {
								slot.nativeLoading = false;
								slot.ready = false;
								if (listener != null) {
									listener.onAdFailed(new AdEvent(3), index, errorCodeName(errorCode));
								}
							}

							@Override
							public void onAdLeftApplication() {
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.nativeAdUnitId, "点击");
								if (listener != null) {
									listener.onAdClicked(new AdEvent(3), index);
								}
							}

							@Override
							public void onAdLoaded() {
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.nativeAdUnitId, "加载成功");
								slot.ready = true;
								slot.nativeLoading = false;
								if (listener != null) {
									listener.onAdLoaded(new AdEvent(3), index);
								}
							}

							@Override
							public void onAdOpened() {
								if (listener != null) {
									listener.onAdOpened(new AdEvent(3), index);
								}
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.nativeAdUnitId, "显示_" + "NATIVE");
								AdManager.getInstance(context).getPositionAnalytics().log("ADSDK_AD_POSISTION", slot.nativeAdUnitId, "显示_" + "NATIVE");
							}
						});
					}
					AdRequest adRequest = new AdRequest.Builder().build();
					slot.nativeAdView.loadAd(adRequest);
					AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.nativeAdUnitId, "请求");
				}
			}
		}
	}
	
	/**
	 * Uses the same guard pattern as banners, with loaded and feedLoading, but the view is sized
	 * like the native slot and uses feedAdUnitId.
	 */
	public void loadFeed(final int index) {
		if (nativeSlots != null && index >= 0 && index < nativeSlots.length) {
			final NativeSlot slot = nativeSlots[index];
			if (!TextUtils.isEmpty(slot.feedAdUnitId)) {
				if (!slot.loaded && !slot.feedLoading && feedAllowed) {
					slot.feedLoading = true;
					// loadedTime is stamped when the request starts, not when the load succeeds.
					slot.loadedTime = System.currentTimeMillis();
					if (slot.adView == null) {
						slot.adView = new AdView(context);
						slot.adView.setAdUnitId(slot.feedAdUnitId);
						slot.adView.setAdSize(new AdSize(slot.adWidth, slot.adHeight));
						slot.adView.setAdListener(new AdListener() {

							@Override
							public void onAdFailedToLoad(int errorCode) {
								slot.feedLoading = false;
								slot.loaded = false;
								if (listener != null) {
									listener.onAdFailed(new AdEvent(2), index, errorCodeName(errorCode));
								}
							}

							@Override
							public void onAdLeftApplication() {
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.feedAdUnitId, "点击");
								if (listener != null) {
									listener.onAdClicked(new AdEvent(2), index);
								}
							}

							@Override
							public void onAdLoaded() {
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.feedAdUnitId, "加载成功");
								slot.loaded = true;
								slot.feedLoading = false;
								if (listener != null) {
									listener.onAdLoaded(new AdEvent(2), index);
								}
							}

							@Override
							public void onAdOpened() {
								if (listener != null) {
									listener.onAdOpened(new AdEvent(2), index);
								}
								AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.feedAdUnitId, "显示_" + "NATIVE");
								AdManager.getInstance(context).getPositionAnalytics().log("ADSDK_AD_POSISTION", slot.feedAdUnitId, "显示_" + "NATIVE");
							}
						});
					}
					AdRequest adRequest = new AdRequest.Builder().build();
					slot.adView.loadAd(adRequest);
					AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", slot.feedAdUnitId, "请求");
				}
			}
		}
	}
	
	/**
	 * Returns the first feed view that is loaded, in index order, or null when none is loaded or
	 * there are no native slots.
	 */
	public View getFirstFeedView() {
		View view = null;
		for (int i = 0; nativeSlots != null && i < nativeSlots.length; ++i) {
			if (nativeSlots[i].loaded) {
				view = nativeSlots[i].adView;
				break;
			}
		}
		return view;
	}
	
	/**
	 * Returns the view whether or not it has loaded, and null before loadFeed has created it.
	 */
	public View getFeedView(int index) {
		View view = null;
		if (nativeSlots != null && index < nativeSlots.length && index >= 0) {
			view = nativeSlots[index].adView;
		}
		return view;
	}
	
	/**
	 * Checks the feed flag, loaded; hasReadyNative below checks the native flag, ready.
	 */
	public boolean hasReadyFeed() {
		boolean ready = false;
		for (int i = 0; nativeSlots != null && i < nativeSlots.length; ++i) {
			if (nativeSlots[i].loaded) {
				ready = true;
				break;
			}
		}
		return ready;
	}
	
	public boolean hasReadyNative() {
		boolean ready = false;
		for (int i = 0; nativeSlots != null && i < nativeSlots.length; ++i) {
			if (nativeSlots[i].ready) {
				ready = true;
				break;
			}
		}
		return ready;
	}
	
	/**
	 * Applies the same validity window as loadInterstitial, so an expired but ready ad does not
	 * count.
	 */
	public boolean hasReadyInterstitial() {
		boolean ready = false;
		for (int i = 0; interstitialSlots != null && i < interstitialSlots.length; ++i) {
			if (interstitialSlots[i].ready && ((System.currentTimeMillis() - interstitialSlots[i].loadedTime) < AdManager.interstitialValidTime)) {
				ready = true;
				break;
			}
		}
		return ready;
	}
	
	public boolean isNativeReady(int index) {
		boolean ready = false;
		if (nativeSlots != null && index < nativeSlots.length && index >= 0) {
			ready = nativeSlots[index].ready;
		}
		return ready;
	}
	
	public boolean isFeedLoaded(int index) {
		boolean loaded = false;
		if (nativeSlots != null && index < nativeSlots.length && index >= 0) {
			loaded = nativeSlots[index].loaded;
		}
		return loaded;
	}
	
	public boolean isBannerLoaded(int index) {
		boolean loaded = false;
		if (bannerSlots != null && index < bannerSlots.length && index >= 0) {
			loaded = bannerSlots[index].loaded;
		}
		return loaded;
	}
	
	/**
	 * Returns the first loaded banner in index order, or null.
	 */
	public View getLoadedBanner() {
		View view = null;
		for (int i = 0; bannerSlots != null && i < bannerSlots.length; ++i) {
			if (bannerSlots[i].loaded) {
				view = bannerSlots[i].adView;
				break;
			}
		}
		return view;
	}
	
	/**
	 * Returns the banner only if that slot has loaded; an out-of-range index gives null.
	 */
	public View getBannerView(int index) {
		View view = null;
		for (int i = 0; bannerSlots != null && i < bannerSlots.length; ++i) {
			if (index == i && bannerSlots[i].loaded) {
				view = bannerSlots[i].adView;
				break;
			}
		}
		return view;
	}
	
	/**
	 * The first call once loadNative has created the view queues a NativeRefreshTask after
	 * nativeRefreshInterval, and refreshPending stops repeated calls from stacking tasks. The view
	 * is returned whether or not it is ready, and null before it exists.
	 */
	public View getNativeView(int index) {
		View view = null;
		if (nativeSlots != null && index < nativeSlots.length && index >= 0) {
			final NativeSlot slot = nativeSlots[index];
			if (slot.nativeAdView != null && !slot.refreshPending) {
				slot.refreshPending = true;
				slot.nativeAdView.postDelayed(new NativeRefreshTask(slot, index), AdManager.nativeRefreshInterval);
			}
			view = slot.nativeAdView;
		}
		return view;
	}
	
	/**
	 * Returns the first ready native view and, like getNativeView, queues its refresh only when
	 * none is pending; null when no slot is ready.
	 */
	public View getReadyNativeView() {
		View view = null;
		NativeSlot slot = null;
		if (nativeSlots != null) {
			for (int i = 0; i < nativeSlots.length; ++i) {
				if (nativeSlots[i].ready) {
					slot = nativeSlots[i];
					if (!slot.refreshPending) {
						slot.refreshPending = true;
						// A slot becomes ready only in its view's onAdLoaded, so nativeAdView is
						// non-null here.
						slot.nativeAdView.postDelayed(new NativeRefreshTask(slot, i), AdManager.nativeRefreshInterval);
					}
					
					view = slot.nativeAdView;
					break;
				}
			}
		}
		return view;
	}
	
	/**
	 * Same ready-and-unexpired test as hasReadyInterstitial, for one index; out of range gives
	 * false.
	 */
	public boolean isInterstitialReady(int index) {
		boolean ready = false;
		if (interstitialSlots != null && index < interstitialSlots.length && index >= 0) {
			ready = interstitialSlots[index].ready && (System.currentTimeMillis() - interstitialSlots[index].loadedTime < AdManager.interstitialValidTime);
		}
		return ready;
	}
	
	/**
	 * Each call applies its own guards, so slots already loading or loaded are skipped.
	 */
	public void loadAllBanners() {
		for (int i = 0; bannerSlots != null && i < bannerSlots.length; ++i) {
			loadBanner(i);
		}
	}
	
	public void loadAllInterstitials() {
		for (int i = 0; interstitialSlots != null && i < interstitialSlots.length; ++i) {
			loadInterstitial(i);
		}
	}
	
	public void loadAllFeeds() {
		for (int i = 0; nativeSlots != null && i < nativeSlots.length; ++i) {
			loadFeed(i);
		}
	}
	
	public void loadAllNatives() {
		for (int i = 0; nativeSlots != null && i < nativeSlots.length; ++i) {
			loadNative(i);
		}
	}
	
	/**
	 * Shows only the slot at index, and only if the SDK reports it loaded, without checking ready
	 * or loadedTime. ready is cleared before show, exceptions from show are swallowed, and an
	 * out-of-range index does nothing.
	 */
	public void showInterstitial(int index) {
		for (int i = 0; interstitialSlots != null && i < interstitialSlots.length; ++i) {
			if (i == index) {
				if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].interstitialAd.isLoaded()) {
					try {
						AdManager.getInstance(context).getAnalytics().log("ADSDK_广告位", interstitialSlots[i].adUnitId, "打开");
						interstitialSlots[i].ready = false;
						interstitialSlots[i].interstitialAd.show();
					} catch (Exception e) {
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Shows the first slot whose ad the SDK reports as loaded, in index order.
	 */
	public void showReadyInterstitial() {
		for (int i = 0; interstitialSlots != null && i < interstitialSlots.length; ++i) {
			if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].interstitialAd.isLoaded()) {
				try {
					showInterstitial(i);
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}
	
	/**
	 * Callbacks read this field when each event fires, so a listener set after loads start still
	 * receives later events.
	 */
	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}

	/**
	 * All four allowed flags start false, so no load method requests anything until its setter
	 * enables it.
	 */
	public void setBannerAllowed(boolean bannerAllowed) {
		this.bannerAllowed = bannerAllowed;
	}

	public void setInterstitialAllowed(boolean interstitialAllowed) {
		this.interstitialAllowed = interstitialAllowed;
	}

	public void setFeedAllowed(boolean feedAllowed) {
		this.feedAllowed = feedAllowed;
	}

	public void setNativeAllowed(boolean nativeAllowed) {
		this.nativeAllowed = nativeAllowed;
	}

}
