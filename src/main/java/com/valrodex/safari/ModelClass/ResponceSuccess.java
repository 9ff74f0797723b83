package com.valrodex.safari.ModelClass;

/**
 * Gson model for a reply of which nothing is read.
 */
public class ResponceSuccess {
}
