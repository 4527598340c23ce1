/*
 * Parses the server's reply to a reward-completion request and logs the result flag, code and
 * message it contains. callbackOnRewardCompleted hands the raw reply to
 * ParseCompletedGiveRewardItemJson, which logs it and runs the parser model. The callback then
 * reads the three values back from that model. Any exception from parsing or reading is caught,
 * printed and logged, so no failure ever reaches the caller. The constructor ignores its SDK
 * argument.
 */
package com.igaworks.adpopcorn.cores.reward.complete;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.exception.APGetPopiconException;
import com.igaworks.adpopcorn.cores.jsonparser.APGetRewardCompleteJsonParserModel;

import org.json.JSONException;

public class APRewardCompleteManager {

	private final String REWARD_TAG = "[REWARD]";
	private APLog aplog = new APLog();

	public APRewardCompleteManager(AdPOPcornSDK adpopcornSDK) {
	}

	public void callbackOnRewardCompleted(String httpJsonResponse, Context context) {

		// These defaults are only replaced on the success path, and nothing is returned, so
		// logging is the method's only effect; the Context argument is not used.
		boolean completedRewardItemResponseResult = false;
		int completedRewardItemResponseResultCode = -1;
		String completedRewardItemResponseResultMessage = null;

		try {

			APGetRewardCompleteJsonParserModel apGetRewardCompleteJsonParserModel = ParseCompletedGiveRewardItemJson(httpJsonResponse);

			completedRewardItemResponseResult = apGetRewardCompleteJsonParserModel.GetCompletedRewardResponseResult();
			completedRewardItemResponseResultCode = apGetRewardCompleteJsonParserModel.GetCompletedRewardResponseResultCode();
			completedRewardItemResponseResultMessage = apGetRewardCompleteJsonParserModel.GetCompletedRewardMessage();

			String logMessage = "callback On Reward Completed " + completedRewardItemResponseResult + "/" + completedRewardItemResponseResultMessage + "/" + completedRewardItemResponseResultCode;
			aplog.logging(REWARD_TAG, logMessage, 3);

		} catch (Exception e) {
			e.printStackTrace();

			// The stack captured here lets the logger report which method wrote the failure
			// message.
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			String errorMeesage = "리워드 지급 확정 처리 실패 \n" + e.getMessage();
			aplog.logging(REWARD_TAG, Trace, errorMeesage, 0);

		}
	}

	/**
	 * The raw reply is logged before AnalyzeHttpResponse runs, so it appears in the log even when
	 * parsing throws; APGetPopiconException and JSONException pass up to
	 * callbackOnRewardCompleted.
	 */
	private APGetRewardCompleteJsonParserModel ParseCompletedGiveRewardItemJson(String httpJsonResponse) throws APGetPopiconException, JSONException {
		String logMessage = "HTTP JSON Response = " + httpJsonResponse;
		StackTraceElement[] Trace = new Throwable().getStackTrace();
		aplog.logging(REWARD_TAG, Trace, logMessage, 3);

		final APGetRewardCompleteJsonParserModel parsingModel = new APGetRewardCompleteJsonParserModel(httpJsonResponse);
		parsingModel.AnalyzeHttpResponse();

		return parsingModel;
	}
}
