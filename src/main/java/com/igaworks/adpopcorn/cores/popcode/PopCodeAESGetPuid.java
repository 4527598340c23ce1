package com.igaworks.adpopcorn.cores.popcode;

import com.igaworks.adpopcorn.cores.common.APAESGetPuid;

/**
 * The AES-encrypted device id of the PopCode request: the same as APAESGetPuid, whose encrypt it
 * shares.
 */
public class PopCodeAESGetPuid extends APAESGetPuid {
}
