// Stand-in for the image slider library (com.smarteist.autoimageslider), which no Maven registry
// serves. Own code, written from this app's callers: only the members they use.
package com.smarteist.autoimageslider;

/**
 * How one page gives way to the next: a plain slide, or a cross-fade in place.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION,
    FADETRANSFORMATION
}
