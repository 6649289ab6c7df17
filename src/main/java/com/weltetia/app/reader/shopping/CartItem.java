/*
 * One cart book. fromJson fills the id, name, price, quantity and total cost from a server entry.
 * The cart screen reads the bundle fields to style rows and stores the checkbox state in selected.
 */
package com.weltetia.app.reader.shopping;

import android.view.ViewGroup;

import com.weltetia.app.reader.data.BookDataParser;

import org.json.JSONObject;

/**
 * 购物车中的单本书
 *
 */
public final class CartItem {

    public long bookId;

    public String bookName;

    /**
     * Written by the row checkbox; only entries with this set are collected for batch deletion.
     */
    public boolean selected = false;

    double price;

    public int num;

    public int type;

    public double bundleSize;

    /**
     * Index of the book within its bundle; together with bundleSize it picks the first, middle or
     * last row background.
     */
    public int position;

    public int stock;

    public double subtotal;

    private double totalCost;

    public ViewGroup parentView;

    /**
     * Returns null for null json. If a parser call throws, the partly filled item is still
     * returned; type, bundleSize, position, stock and subtotal always keep their defaults here.
     */
    public static final CartItem fromJson(JSONObject json) {
        CartItem item = null;
        try {
            if (json != null) {
                item = new CartItem();
                item.bookId = BookDataParser.getLong(json, "shopId");
                item.bookName = BookDataParser.getString(json, "shopName");
                item.price = BookDataParser.getDouble(json, "shopPrice");
                item.num = BookDataParser.getInt(json, "shopNum");
                item.totalCost = BookDataParser.getDouble(json, "totalCostcontent2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

}
