package com.igaworks.adpopcorn.org.openudid;

/**
 * OpenUDID: the same id ADBrix keeps (its OpenUDID_manager, whose sync this shares).
 */
public class OpenUDID_manager extends com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager {
}
