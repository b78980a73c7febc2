package com.dorrivik.alldraw.base;

/**
 * One share or action cell: icon, label and the code reported when it is tapped.
 */
public class ShareBean {
    public int ImgRes;
    public String textStr;
    public int position;

    public ShareBean(int imgRes, String textStr, int position) {
        this.ImgRes = imgRes;
        this.textStr = textStr;
        this.position = position;
    }
}
