/*
 * Empty class with no fields or methods, so it holds no state and has no behavior.
 */
package com.dalvevia.guanguan.View;

class PlaceholderMarker {
}
