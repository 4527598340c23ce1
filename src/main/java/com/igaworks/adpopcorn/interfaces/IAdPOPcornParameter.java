package com.igaworks.adpopcorn.interfaces;

/**
 * Settings passed to AdPOPcornFactory.GetAdPOPcornSDK. Gender and age filter names are in
 * APConstant.Key and APConstant.Value.
 */
public interface IAdPOPcornParameter {
	
	/**
	 * @category PID setting(Senario)
	 * @param mc
	 * @return void
	 */
	public void setMc(String mc);
	
	/**
	 * @category USN setting(Senario)
	 * @param usn
	 * @return void
	 */
	public void setUsn(String usn);
	
	/**
	 * @category Market Place setting
	 * @param market
	 * @return void
	 */
	public void setMarketPlace(String market);
	
	/**
	 * @category SignedValue
	 * @param hashKey
	 * @return void
	 */
	public void setHashKey(String hashKey);
	
	/**
	 * @category user Filter
	 * @param key, value
	 * @return void
	 */
	public void setUserFilter(String key, String value);

}
