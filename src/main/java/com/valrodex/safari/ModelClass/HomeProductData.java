/*
 * Empty type with no fields or methods; any JSON mapped onto it keeps no data.
 */
package com.valrodex.safari.ModelClass;

public class HomeProductData {}
