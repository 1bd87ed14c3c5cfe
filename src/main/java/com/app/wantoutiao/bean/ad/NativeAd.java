/*
 * Ad slot fields; adPosition has only a setter and serialId only a getter. If Gson serializes an
 * instance, as AppControl.adListToJson does, the field names become the JSON keys.
 */
package com.app.wantoutiao.bean.ad;

/** 广告位: 闪屏广告 (adList) 与预加载广告 (preloadAdList); adType "9" 为第三方广告 */
public class NativeAd {
	private String adId;
	private String adType;
	private String style;
	private int adPosition;
	private String serialId;

	public String getAdId() { return adId; }
	public void setAdId(String adId) { this.adId = adId; }
	public String getAdType() { return adType; }
	public void setAdType(String adType) { this.adType = adType; }
	public String getStyle() { return style; }
	public void setStyle(String style) { this.style = style; }
	public void setAdPosition(int adPosition) { this.adPosition = adPosition; }
	public String getSerialId() { return serialId; }
}
