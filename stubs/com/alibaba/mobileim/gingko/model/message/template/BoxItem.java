// Plain stand-in for the OpenIM SDK's template BoxItem, written from the app's calls.
package com.alibaba.mobileim.gingko.model.message.template;

/** A leaf of a flex-grid card: label, button, image or line, with its content and style. */
public class BoxItem extends Box {
    public String content;
    public String color;
    public String textSize;
    public String textDecoration;
    public String buttonStyle;
    public String imageRender;
    public String lineSyle;
    public String xLocationEnd;
    public String yLocationEnd;

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public String getTextSize() {
        return textSize;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public String getImageRender() {
        return imageRender;
    }

    public String getLineSyle() {
        return lineSyle;
    }

    public String getxLocationEnd() {
        return xLocationEnd;
    }

    public String getyLocationEnd() {
        return yLocationEnd;
    }
}
