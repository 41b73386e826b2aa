/*
 * Copies id, name and price from a store product into public fields, which Gson writes under those
 * same names.
 */
package com.galvarel.common;

import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;

/**
 * A store product as getProducts sends it to Unity, encoded with Gson.
 */
public class YolooBridgeProductInfo {

    public int id;
    public String name;
    public String price;

    public YolooBridgeProductInfo(CommonResponseDataProduct product) {
        id = product.getId();
        name = product.getName();
        price = product.getPrice();
    }
}
