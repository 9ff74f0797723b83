package com.valrodex.safari.ModelClass;

/**
 * Gson model for the reply to a cart deletion. Callers read nothing from it.
 */
public class DeleteCartResponce {
}
