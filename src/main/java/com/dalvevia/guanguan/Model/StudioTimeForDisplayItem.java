/*
 * Plain mutable row for showing studio times, holding text and state flags with no JSON key
 * mapping.
 */
package com.dalvevia.guanguan.Model;

public class StudioTimeForDisplayItem {

    public String title;
    public String content;
    public boolean isTitle;
    public boolean isBusy;
    public boolean isSelected;
    public boolean enable;
}
