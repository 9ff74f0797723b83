// Stand-in for the image slider library (com.smarteist.autoimageslider), which no Maven registry
// serves. Own code, written from this app's callers: only the members they use.
package com.smarteist.autoimageslider;

/**
 * How the page indicator moves between dots. The stand-in's indicator shows the same plain dots for
 * every kind.
 */
public enum IndicatorAnimations {
    WORM,
    SCALE_DOWN,
    DROP
}
