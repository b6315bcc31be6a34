/*
 * A plain bean for one item, with a getter and setter per field. Most fields mirror the item's
 * stored columns. stock is worked out by the queries from the item's movements. The outstock group
 * holds one item's summary for the top OUT list.
 */
package com.telrorio.actiStock.Items;

/**
 * One stock item, a row of the items table. The outstock fields are filled only by
 * DatabaseHelper.getMaxOutStock, with the totals of one item's movements.
 */
public class Item {
    private int id;
    private String name;
    /**
     * Path of the item's picture file, or null with no picture; when the file is gone or
     * unreadable the list rows show the name's first letter instead.
     */
    private String icon;
    private String category;
    /**
     * The desk and notification lists take items whose stock is at or below this: minimum 5 with 5
     * in stock is listed, minimum 2 with 10 is not.
     */
    private int minqty;
    private String created;
    /**
     * Unit prices as text; updateItem copies the purchase price onto the item's IN movements still
     * priced 0 and the sell price onto such OUT ones.
     */
    private String sellPrice;
    private String purchasePrice;
    /**
     * Filled by getItems as IN quantities minus OUT quantities, so it can go below zero: no IN and
     * an OUT of 4 gives -4.
     */
    private double stock;
    private int randomColor;
    private String outstock_id;
    private String outstock_name;
    private String outstock_icon;
    /**
     * Totals as text, for example two OUTs of 2 priced 20.0 and 25.5 give quantity 4 and price
     * 45.5.
     */
    private String outstock_qty;
    private String outstock_price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getMinqty() {
        return minqty;
    }

    public void setMinqty(int minqty) {
        this.minqty = minqty;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public void setRandomColor(int randomColor) {
        this.randomColor = randomColor;
    }

    public void setOutstock_id(String outstock_id) {
        this.outstock_id = outstock_id;
    }

    public String getOutstock_name() {
        return outstock_name;
    }

    public void setOutstock_name(String outstock_name) {
        this.outstock_name = outstock_name;
    }

    public String getOutstock_icon() {
        return outstock_icon;
    }

    public void setOutstock_icon(String outstock_icon) {
        this.outstock_icon = outstock_icon;
    }

    public String getOutstock_qty() {
        return outstock_qty;
    }

    public void setOutstock_qty(String outstock_qty) {
        this.outstock_qty = outstock_qty;
    }

    public String getOutstock_price() {
        return outstock_price;
    }

    public void setOutstock_price(String outstock_price) {
        this.outstock_price = outstock_price;
    }
}
