package com.dorrivik.alldraw.bean;

import java.io.Serializable;

/**
 * One member of an IM group as the server passes it through (Tencent IM REST field names).
 * MutedUntil is a time in seconds; 0 means not muted.
 */
public class MemberFullInfo implements Serializable {
    public String Member_Account;
    public String NameCard;
    public String FaceUrl;
    public long MutedUntil;
}
