/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.igaworks.adpopcorn.cores.reward.complete;

public class APRewardCompleteModel {}
