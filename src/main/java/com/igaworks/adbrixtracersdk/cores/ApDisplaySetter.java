package com.igaworks.adbrixtracersdk.cores;

/**
 * The display sizes of the SDK screens, for the ADBrix ones: the same as AdPOPcorn's.
 */
public class ApDisplaySetter extends com.igaworks.adpopcorn.activity.ApDisplaySetter {
}
