/*
 * Plain holder for a selectable entry: a title plus an optional tag, mark number and icon flag,
 * with constructors that each set a subset; fields left out stay null, 0 or false.
 */
package com.sysazo.tv.data;

public class ChoiceItem {
    public String title;
    public int mark;
    public String tag;
    public boolean showIcon;

    public ChoiceItem(String title) {
        this.title = title;
    }

    public ChoiceItem(String title, String tag) {
        this.title = title;
        this.tag = tag;
    }

    public ChoiceItem(String title, int mark, boolean showIcon) {
        this.title = title;
        this.mark = mark;
        this.showIcon = showIcon;
    }

    public ChoiceItem(String title, String tag, int mark) {
        this.title = title;
        this.tag = tag;
        this.mark = mark;
    }

}
