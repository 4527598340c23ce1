package com.igaworks.adpopcorn.cores.popcode;

import com.igaworks.adpopcorn.cores.popicon.APBase64;

/**
 * Base64 of the PopCode request: the same as APBase64, whose encodeString it shares.
 */
public class PopCodeBase64 extends APBase64 {
}
