package com.valrodex.safari.StaticItems;

/**
 * Messages the older product list shows when a cart request fails.
 */
public class ALL_TEXT {
    public static String insert_error = "The product could not be added to the cart. Please try again";
    public static String update_error = "The cart could not be updated. Please try again";
    public static String Server_Error_Message = "Something went wrong. Please try again";
}
