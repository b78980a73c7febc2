/*
 * Generic response envelope that ObservableUtil hands to SpotsCallBack. result and resultNote
 * carry the status, data holds a single payload of type T, and dataList holds a list of T. The
 * remaining flat fields hold values that various endpoints return beside them. All state is public
 * fields with no logic beyond their initializers, so callers read whichever fields their endpoint
 * fills and must treat the rest as possibly unset. Fields with an initializer start as "" or "0"
 * (num as "1"), while the other object fields start as null.
 */
package com.dorrivik.alldraw.http;

import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.MemberFullInfo;
import com.dorrivik.alldraw.bean.SkuNameBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultBean<T> implements Serializable {
    /**
     * ObservableUtil switches on this value: "0" goes to onResponse, "-1" posts RefreshEvent(-1),
     * and any other string goes to onFailure together with resultNote.
     */
    public String result;
    /**
     * Passed as the message to onFailure, whose default implementation shows it as a toast.
     */
    public String resultNote;
    public String apptoken;
    public String adminApp;
    public String version;
    public String xiachang;
    /**
     * Counters, prices and labels that have initializers read as "" or "0" until a value is set,
     * so reading them without a null check yields a string; numeric ones are strings and need
     * parsing before arithmetic.
     */
    public String ruhuiTime = "";
    public String huodongTime = "";
    public String jigouId;
    public String type;
    public String endTime;
    public String time;
    public String today;
    public String img;
    public String fahuoDate;
    public String chuangzuoDate;
    public String tuihuoDate;
    public String video;
    public String wangluozhanType;
    public String qita;
    public String xingming;
    public String shouxufei = "";
    public String canzhan_kanzhan;
    public String beizhu;
    public String teacherHeadimg;
    public String teacherZhicheng;
    public String teacherId;
    public String zhicheng;
    public String teacherName;
    public String totalCount;
    public String ifYuanzuo;
    public String zhengshuIcon;
    public String zhengshuBeijing;
    public String zhengshuImg;
    public String zhengshuJieyu;
    public String haveLive;
    public String ifZhibo;
    public String createDate;
    public String fuwufei;
    public String kefuId;
    public String kuaidiDanhao;
    public String kuaidiName;
    public String beijing;
    public String tanchuImg;
    public String order_price;
    public String subtitle;
    public String name;
    public String id;
    public String isTongguo;
    public String price = "";
    public String dianzan = "0";
    public String num1;
    public String num2;
    public String num3;
    public String num4;
    public String title = "";
    public String pinglun = "0";
    public String info2;
    public String ifFree;
    public String fenleiId;
    public String leixing = "";
    public String chang = "";
    public String kuan = "";
    public String ttype;
    public String yunfei = "";

    public String youfei = "0";

    public String huifang;

    public String orderPrice = "";
    public String goodsPrice = "";
    public String oldPrice = "";
    public String shouyi = "0";
    public String fenleiName;
    public String sex;
    public String wxName = "";
    public String qqName = "";
    public String headimg;
    public String nickname;
    public String url;
    public String age;
    public String miaoshu;
    public String jianjie;
    public String orderId;
    public String xuzhiUrl;
    public String skuId;
    public String skuName;
    /**
     * Starts at "1" rather than "0", unlike the other count-like fields.
     */
    public String num = "1";
    public String peoplebuy = "0";
    public String peoplefensinew = "0";
    public String peoplefensi = "0";
    public String isxuyaobaoming;
    public String ifBaoming;
    public String ifGuanzhu;
    public String ifzan;
    public String guige;
    public String zizhi;
    public String zihzi;
    public String people = "0";
    public String jishouren;
    public String jishourenId;
    public String jishourenimg;
    public String liulan;
    public String content;
    public String fenxianglianjie;
    public String fenxiang;
    public String caizhiName;
    public Info info;
    public String ifAuthor;
    public String state;
    public String zhengshuJiangxiang = "";
    public String zhengshuTitle = "";
    public String zhengshuShoujiangren = "";
    public String isBind;
    public String phone;
    public String userSig;
    public String icon;
    public String realName;
    public String realIdcard;
    public String address;
    public String area;
    public String latitude;
    public String longitude;
    public String payDate;
    public String kaikeTime;
    public String kechengType;
    public String zixunStartTime;
    public String zixunEndTime;
    public String shoucang;
    public String guanzhu;
    public String fensi;
    public String pushUrl;
    public String daidaozhang;
    public String huazhanId;
    public String ifBuy;
    public String ifShoucang;
    public String keshi;
    public String ketixian;
    public String startTime;
    public String zan;
    public String ifDianping;
    public String balance;
    public String havePay;
    public String ifShouchu;
    public String memberId;
    public String jigouHualangId;
    public String jigouHualangState;
    public String hualangId;
    public String shouyetuijian;
    public String ifGuanfang;
    public String yishujiaHeadimg;
    public String yishujiaId;
    public String yishujiaName;
    public String yishujiaIfGuanzhu;
    public String cover;
    public String sum;
    public String ifshiming;
    public String memberTeacherState;
    public String memberTeacherId;
    public String memberYishujiaState;
    public String memberYishujiaId;
    public String type_id;
    public String biaohao;
    public String memberHeadimg;
    public String mjHeadimg;
    public String mjId;
    public String mjName;
    /**
     * The only primitive field; it starts at 0, so an unset page count reads as zero rather than
     * null.
     */
    public int totalPage;
    public String ppname;
    public String ifMy;
    public String ifShoumai;
    public String baomingrecordId;
    public String provinceCity;
    public String fahuoType;
    public String contentUrl;
    public String ifshangjia;
    public String bqnames;
    public String memberNickname;
    public String ifShangchuanZuoping;
    public String ss;
    public String tz;
    public String tzid;
    public String addressName;
    public String addressPhone;
    public String addressArea;
    public String addressAddress;
    public String messageNum;
    public String benyue;
    public String benzhou;
    public String kuaidiTitle;
    public String threeId;
    public String memberSex;
    public String zhuanfa;
    public String ifDefault;
    public String lookinfo;
    public String isMy;
    public String shopcar;
    public String zuji;
    public String huozan;
    public String sales;
    public String touxian;
    public String zongshouyi;
    public String payInfo2;
    public String videoImg;
    public String baomingrenname = "";

    /**
     * T is the same type parameter as the SpotsCallBack<T> handling the request, so onResponse
     * receives this payload already typed.
     */
    public T data;

    public String zhuangbiaoId;
    public String zhuangbiaoName;

    /**
     * Returns null in every case and does not read resultNote, which holds the status text.
     */
    public String getMessage() {
        return null;
    }

    /**
     * Plain string lists; like every list field here they have no initializer and stay null when
     * unset.
     */
    public ArrayList<String> imgs;
    public ArrayList<String> conimgs;

    /**
     * These lists share the element type ListBean, so one item class serves several sections of a
     * response.
     */
    public ArrayList<ListBean> bannerList;
    public ArrayList<ListBean> jingangquList;
    public ArrayList<ListBean> pinpaiList;
    public ArrayList<ListBean> timeList;
    public ArrayList<ListBean> luboList;
    public ArrayList<ListBean> itemList;
    public ArrayList<ListBean> yishujiaTouxianList;
    public ArrayList<ListBean> touxianList;
    public ArrayList<ListBean> biaoqianList;

    /**
     * Holds elements of the same T as data, so a bean is typed by its element type when the
     * payload is a list.
     */
    public ArrayList<T> dataList;
    public ArrayList<SkuNameBean> specs;
    /**
     * Nested object made only of string fields, timestamp included, so no numeric conversion
     * happens when it is read.
     */
    public WxPaybean payInfo3;

    /**
     * Non-static inner classes, so each instance is tied to an enclosing ResultBean.
     */
    public class Info {
        public ArrayList<MemberFullInfo> MemberList;
    }

    public class WxPaybean {

        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String pre_pay_order_status;
    }
}
