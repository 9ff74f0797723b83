package com.valrodex.safari.ModelClass;

/**
 * Gson model for the address a web/insert/address call stored. The app reads none of its values.
 */
public class InsertAddressDetails {
}
