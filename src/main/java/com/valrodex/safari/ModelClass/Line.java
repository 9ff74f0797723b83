/*
 * Describes one cart line as Gson builds it from a JSON object, mapping each snake_case key to a
 * field through its annotation. The fields are boxed numbers, booleans, strings and two lists of
 * other models. Any key the reply omits stays null, and that includes the two lists, whose
 * initializers are null. The accessors hand back and store the same references, so a list taken
 * from a getter and changed is changed inside the Line too. No value is computed here: sub_total,
 * price and quantity are carried as sent, with no check that they agree.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one cart line. product_packaging holds the chosen package (empty for a loose
 * product), and delivery_methods the methods that can deliver the line. Absent keys leave fields null.
 */
public class Line {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("product_type_id")
    @Expose
    private Integer productTypeId;
    /**
     * This starts as null, not as an empty list, so an absent key and an empty array differ;
     * callers must test for null before calling size or get.
     */
    @SerializedName("product_packaging")
    @Expose
    private List<ProductPackaging> productPackaging = null;
    /**
     * This is a Double, not an Integer, so fractional quantities from the reply are kept; an
     * integer JSON number such as 3 is also accepted and stored as 3.0.
     */
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * This has the same null default as productPackaging: a reply without delivery_methods gives
     * null, while an empty array gives an empty list.
     */
    @SerializedName("delivery_methods")
    @Expose
    private List<DeliveryMethod> deliveryMethods = null;
    @SerializedName("qes_quantity")
    @Expose
    private Double qesQuantity;
    @SerializedName("max_product_qty")
    @Expose
    private Double maxProductQty;
    @SerializedName("available")
    @Expose
    private Boolean available;
    @SerializedName("in_location")
    @Expose
    private Boolean inLocation;
    @SerializedName("inventory_availability")
    @Expose
    private String inventoryAvailability;
    @SerializedName("emi")
    @Expose
    private String emi;
    /**
     * Gson's Integer handling accepts a whole-number JSON value such as 6 or 6.0, but a value of
     * 6.5 fails the whole parse with a JsonSyntaxException.
     */
    @SerializedName("emi_month")
    @Expose
    private Integer emiMonth;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * Returns the stored list itself, so the caller shares it with this object.
     */
    public List<ProductPackaging> getProductPackaging() {
        return productPackaging;
    }

    public void setProductPackaging(List<ProductPackaging> productPackaging) {
        this.productPackaging = productPackaging;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<DeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public void setDeliveryMethods(List<DeliveryMethod> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public Double getQesQuantity() {
        return qesQuantity;
    }

    public void setQesQuantity(Double qesQuantity) {
        this.qesQuantity = qesQuantity;
    }

    public Double getMaxProductQty() {
        return maxProductQty;
    }

    public void setMaxProductQty(Double maxProductQty) {
        this.maxProductQty = maxProductQty;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Boolean getInLocation() {
        return inLocation;
    }

    public void setInLocation(Boolean inLocation) {
        this.inLocation = inLocation;
    }

    public String getInventoryAvailability() {
        return inventoryAvailability;
    }

    public void setInventoryAvailability(String inventoryAvailability) {
        this.inventoryAvailability = inventoryAvailability;
    }

    public String getEmi() {
        return emi;
    }

    public void setEmi(String emi) {
        this.emi = emi;
    }

    public Integer getEmiMonth() {
        return emiMonth;
    }

    public void setEmiMonth(Integer emiMonth) {
        this.emiMonth = emiMonth;
    }

}
