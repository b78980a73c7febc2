// Stand-in for the SuperPlayer demo module's SuperPlayerModel (not served here): what to play.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
}
