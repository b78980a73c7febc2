package com.dorrivik.alldraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One row of a review mode (moshiId, name, price), a platform account (pid, zhanghao, fensi) or a
 * common contact (name, phone, sex, age, address, ifDefault). Parcelable for the contact picker's
 * selectList, Serializable for the single-bean extras. Equality stays by identity, because the
 * form rows are looked up with indexOf on freshly created, still empty beans.
 */
public class DianpingMoshiBean implements Serializable, Parcelable {
    public String id;
    public String name;
    public String phone;
    public String sex;
    public String age;
    public String address;
    public String ifDefault;
    public String moshiId;
    public String price;
    public String fensi;
    public String zhanghao;
    public String pid;
    public boolean isCheck;

    public DianpingMoshiBean() {
    }

    protected DianpingMoshiBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        sex = in.readString();
        age = in.readString();
        address = in.readString();
        ifDefault = in.readString();
        moshiId = in.readString();
        price = in.readString();
        fensi = in.readString();
        zhanghao = in.readString();
        pid = in.readString();
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(address);
        dest.writeString(ifDefault);
        dest.writeString(moshiId);
        dest.writeString(price);
        dest.writeString(fensi);
        dest.writeString(zhanghao);
        dest.writeString(pid);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DianpingMoshiBean> CREATOR = new Creator<DianpingMoshiBean>() {
        @Override
        public DianpingMoshiBean createFromParcel(Parcel in) {
            return new DianpingMoshiBean(in);
        }

        @Override
        public DianpingMoshiBean[] newArray(int size) {
            return new DianpingMoshiBean[size];
        }
    };
}
