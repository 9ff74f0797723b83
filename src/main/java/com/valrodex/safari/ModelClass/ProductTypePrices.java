/*
 * Declares an empty model type with no fields or accessors.
 */
package com.valrodex.safari.ModelClass;

public class ProductTypePrices {
}
