/*
 * A plain bean with a getter and setter per field. DatabaseHelper returns lists of it from its
 * movement queries, and updateInOut takes one back, matched by id.
 */
package com.telrorio.actiStock.Items;

/**
 * One stock movement, a row of the inoutstock table: inout 1 is IN, 2 is OUT. refid is the item's
 * id and name that item's name.
 */
public class InOut {
    private int id;
    private int qty;
    private int refid;
    private int inout;
    private String note;
    private String created;
    /**
     * Text for the price of the whole movement: the screens store quantity times the unit price
     * typed, so 3 at 10 gives 30.
     */
    private String salePrice;
    /**
     * Not held in the movement's own row: the queries fill it from the item that refid points to.
     */
    private String name;
    private int randomColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getRefid() {
        return refid;
    }

    public void setRefid(int refid) {
        this.refid = refid;
    }

    public int getInout() {
        return inout;
    }

    public void setInout(int inout) {
        this.inout = inout;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRandomColor(int randomColor) {
        this.randomColor = randomColor;
    }
}
