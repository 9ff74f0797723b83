/*
 * Declares one back-press callback that returns a boolean result.
 */
package com.valrodex.safari.utilities;

public interface IOnBackPressed {
    boolean onBackPressed();
}
