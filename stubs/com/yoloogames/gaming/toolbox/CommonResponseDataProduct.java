package com.yoloogames.gaming.toolbox;

/**
 * Stand-in for a store product as the gaming SDK's store returns it.
 */
public class CommonResponseDataProduct {

    private final int id;
    private final String name;
    private final String price;

    public CommonResponseDataProduct(int id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
