package com.igaworks.adpopcorn.cores.popicon;

import com.igaworks.adbrixtracersdk.cores.ATBase64;

/**
 * Base64 of the request parameters: the same as ADBrix's ATBase64, whose encodeString it shares.
 */
public class APBase64 extends ATBase64 {
}
