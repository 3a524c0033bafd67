/*
 * Extends SharedResponse with a public data field of type Data_WaiMai_ShopDetail_new.
 */
package com.dorronor.common.model;

import java.io.Serializable;

public class Response_WaiMai_ShopDetail_new extends SharedResponse implements Serializable {

    public Data_WaiMai_ShopDetail_new data;
}
