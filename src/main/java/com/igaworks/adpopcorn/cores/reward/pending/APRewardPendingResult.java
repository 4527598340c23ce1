/*
 * Mutable holder filled field by field through its setters; until a setter runs, result is false,
 * resultCode is 0 and every String field is null, so a getter read before the reply is filled in
 * returns those defaults.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

/**
 * The head of the last GetPendingRewardItems reply; didGiveRewardItem sends its usn, gusn and cv
 * back to the reward server.
 */
public class APRewardPendingResult {

	private boolean result;
	private String resultMsg = null;
	private int resultCode;
	private String gusn = null;
	private String cv = null;
	private String signed = null;
	private String usn = null;

	public boolean isResult(){return result;}
	public void setResult(boolean result){this.result = result;}

	public String getResultMsg(){return resultMsg;}
	public void setResultMsg(String resultMsg){this.resultMsg = resultMsg;}

	public void setResultCode(int resultCode){this.resultCode = resultCode;}

	/**
	 * Null when never set; the same holds for cv and usn.
	 */
	public String getGusn(){return gusn;}
	public void setGusn(String gusn){this.gusn = gusn;}

	public String getCv(){return cv;}
	public void setCv(String cv){this.cv = cv;}

	public void setSigned(String signed){this.signed = signed;}

	public String getUsn(){return usn;}
	public void setUsn(String usn){this.usn = usn;}
}
