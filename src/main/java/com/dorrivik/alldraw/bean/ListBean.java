/*
 * Carries one row of nearly any list or detail response in public fields, mostly Strings, so
 * numbers, flags, dates and prices arrive as text and callers parse them. A key missing from the
 * JSON leaves its field at the Java default: null for Strings and lists, 0 for stock and false for
 * isCheck. Nested rows reuse this type, so a reply list or sub-item list gets the same fields and
 * the same id-based equality.
 */
package com.dorrivik.alldraw.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Row bean shared by most list and detail responses; Gson fills only the keys a response carries.
 * Serializable only (not Parcelable), so putExtra(String, ListBean) resolves to the Serializable
 * overload. Two beans are equal when they carry the same non-null id, which lets an updated copy
 * (from an event or an Intent) be found in an adapter's list.
 */
public class ListBean implements Serializable {
    public String address;
    public String area;
    public String baomingrenname;
    public String beijing;
    public String beizhu;
    public String biaohao;
    public String biaoqianText;
    public String bqnames;
    public String buyName;
    public String caifengZhongguoId;
    public String canzhan_kanzhan;
    public String chang;
    public String chuangzuoDate;
    /**
     * Like every field here without an initializer, the image lists stay null when the key is
     * absent, so check for null before iterating.
     */
    public ArrayList<String> conimgs;
    public String content;
    public String contentUrl;
    public String cover;
    public String createDate;
    public String danjia;
    /**
     * Nested rows reuse ListBean, so a child can carry its own dataList, huifuList, itemList or
     * peopleList, and each child compares by its own id.
     */
    public ArrayList<ListBean> dataList;
    public String day;
    public String delState;
    public String dianpingContent;
    public String dianpingEndTime;
    public String dianpingMoshi;
    public String dianzan;
    public String dianzanNum;
    public String endTime;
    public String fensi;
    public String gid;
    public String goodsPrice;
    public String groupId;
    public String guige;
    public String havaCar;
    public String headimg;
    public String htype;
    public String hualangId;
    public String huazhanId;
    public String huazhanType;
    public ArrayList<ListBean> huifuList;
    public String huigouId;
    public String huixueId;
    public String huo;
    public String huojiangDate;
    public String icon;
    /**
     * id drives equals and hashCode; changing it while the bean is in a HashSet or is a HashMap
     * key leaves it filed under the old hash, where it can no longer be found.
     */
    public String id;
    public String ifBaoming;
    public String ifBuy;
    public String ifDefault;
    public String ifDianzan;
    public String ifFree;
    public String ifGuanzhu;
    public String ifhuifang;
    public String ifMy;
    public String ifOpen;
    public String ifShangchuanZuoping;
    public String ifShoucang;
    public String ifShouchu;
    public String ifShoumai;
    public String ifTeacher;
    public String ifTeyao;
    public String ifzan;
    public String img;
    public ArrayList<String> imgs;
    public ArrayList<String> imgsid;
    /**
     * isCheck is a plain boolean that stays false when absent; BiaoqianAdapter flips it on each
     * tap and reads it for the chip's selected state.
     */
    public boolean isCheck;
    public String isman;
    public String isTop;
    public ArrayList<ListBean> itemList;
    public String jiangshiIcon;
    public String jiangshiName;
    public String jianjie;
    public String jigouId;
    public String juli;
    public String kahao;
    public String kaikeTime;
    public String kechengType;
    public String keshi;
    public String kid;
    public String kuaidiCode;
    public String kuaidiDanhao;
    public String kuaidiTitle;
    public String kuan;
    public String leixing;
    public String leixingDate;
    public String leixingId;
    public String memberHeadimg;
    public String memberId;
    public String memberName;
    public String miaoshu;
    public String money;
    public String monthDay;
    public String moshi;
    public String moshiId;
    public String mp3;
    public String mp3Time;
    public String name;
    public String nianYueRi;
    public String nickname;
    public String num;
    public String oldPrice;
    public String orderId;
    public String orderPrice;
    public String otherNickname;
    public String payDate;
    public String payType;
    public String people;
    public ArrayList<ListBean> peopleList;
    public String phone;
    public String pinglun;
    public String pingxuanEndTime;
    public String pingxuanStartTime;
    public String ppname;
    public String price;
    public String quxiaoDate;
    public String roomId;
    public String ruhuiTime;
    public String sales;
    public String sex;
    public String shixiaoTime;
    public String shoucang;
    public String shouyimoney;
    /**
     * skuname and skuName are separate fields: Gson matches keys by exact case, so each is filled
     * only by its own spelling.
     */
    public String skuname;
    public String skuName;
    public String startTime;
    public String state;
    /**
     * stock is an int, so a missing key leaves 0 rather than null, and a non-numeric value makes
     * the Gson parse fail.
     */
    public int stock;
    public String studyState;
    public String studytime;
    public String subtitle;
    public String teacherHeadimg;
    public String teacherId;
    public String teacherName;
    public String teacherZhicheng;
    public String time;
    public String time1;
    public String time2;
    public String title;
    public String touxian;
    public String ttime;
    public String ttype;
    public String tuihuoState;
    public String tuiMoney;
    public String type;
    public String type_id;
    public String typeId;
    public String url;
    public String video;
    public String videoImg;
    public String week;
    public String yishujiaId;
    public String youfei;
    public String yunfei;
    public String yytime;
    public String zan;
    public String zhanlanState;
    public String zhantingEndTime;
    public String zhengshuBeijing;
    public String zhengshuIcon;
    public String zhengshuImg;
    public String zhengshuJiangxiang;
    public String zhengshuJieyu;
    public String zhengshuShoujiangren;
    public String zhengshuTitle;
    public String zhicheng;
    public String zhuanfa;
    public String zhuangbiao;

    /**
     * instanceof also rejects null, so equals(null) is false. A bean with a null id equals only
     * itself: two fresh beans without ids differ, while beans with id "12" and "12" are equal
     * whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListBean)) {
            return false;
        }
        return id != null && id.equals(((ListBean) o).id);
    }

    /**
     * Equal ids give equal hashes, so equal beans land in the same bucket; a null id falls back to
     * the identity hash, matching the identity-only equality of that case.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
