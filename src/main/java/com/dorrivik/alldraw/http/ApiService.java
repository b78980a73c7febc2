/*
 * Declares, for Retrofit, every HTTP endpoint the app reaches: each abstract method binds one
 * relative POST path to a method returning an RxJava 3 Observable of ResultBean, and Retrofit
 * builds the implementation from the annotations. Every method except upload takes a caller-built
 * JSON RequestBody under a fixed UTF-8 JSON Content-Type header, while upload sends a single
 * multipart part. The type argument of ResultBean selects what the installed converter must
 * produce: a String, a ListBean, a DianpingMoshiBean or a SkuChildBean. The interface holds no
 * state beyond two URL string constants, imposes no call order between endpoints, and sends
 * nothing until a returned Observable is subscribed.
 */
package com.dorrivik.alldraw.http;

import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.SkuChildBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit reads these annotations when a method is first invoked, or at create time if eager
 * validation is turned on, and caches the parsed result. A malformed path or header therefore
 * surfaces as an exception on that first call, not at compile time. The Observable return type
 * also needs an RxJava 3 call adapter registered on the Retrofit instance, or the first call
 * fails.
 */
public interface ApiService {
    String BASE_URL = "https://api.drawapp.example/app/api/";
    /**
     * Same host and path as BASE_URL with the trailing api segment removed. A relative path
     * resolved against this constant therefore lands one directory higher and does not include the
     * api segment.
     */
    String IP = "https://api.drawapp.example/app/";

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/login")
    Observable<ResultBean<String>> login(@Body RequestBody jsonBody);

    /**
     * The path has no folder segment, so it resolves directly under the base URL's last directory.
     * keywordPage, addKeywordUse and uploadFile are the other paths placed at that level.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("sendSms")
    Observable<ResultBean<String>> sendSms(@Body RequestBody jsonBody);

    /**
     * Sits under my/ rather than login/. The folder is part of the annotation string only, so
     * moving this endpoint means editing this one string and leaving the base URL alone.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/checkPhoneCode")
    Observable<ResultBean<String>> checkPhoneCode(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/retrievePassword")
    Observable<ResultBean<String>> retrievePassword(@Body RequestBody jsonBody);

    /**
     * The returned Observable emits the converted ResultBean once and then completes. A non-2xx
     * status reaches onError as an HttpException, and a network failure arrives as an IOException,
     * so subscribers need an error handler even when the server reports failure inside ResultBean.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/registered")
    Observable<ResultBean<String>> registered(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/myInfo")
    Observable<ResultBean<String>> myInfo(@Body RequestBody jsonBody);

    /**
     * Each subscription runs a fresh HTTP call, because the RxJava 3 call adapter clones the
     * underlying Call per subscriber. Subscribing twice to this Observable therefore sends logout
     * to the server twice.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/logout")
    Observable<ResultBean<String>> logout(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/getPlatformSet")
    Observable<ResultBean<String>> getPlatformSet(@Body RequestBody jsonBody);

    /**
     * Returns ResultBean<ListBean> rather than ResultBean<String>. Most methods whose path ends in
     * Page or List use ListBean, so the converter must map the payload onto that bean's fields,
     * not hand over a raw string.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("keywordPage")
    Observable<ResultBean<ListBean>> keywordPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/updatePhone")
    Observable<ResultBean<String>> updatePhone(@Body RequestBody jsonBody);

    /**
     * Folderless like keywordPage, so both resolve side by side under the base URL's last
     * directory.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("addKeywordUse")
    Observable<ResultBean<String>> addKeywordUse(@Body RequestBody jsonBody);

    /**
     * Three methods share the final segment indexInfo: this one under index/, huixueIndexInfo
     * under huixue/ and huigouIndexInfo under huigou/. Their Java names differ, so pick the method
     * by folder, not by the last segment.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/indexInfo")
    Observable<ResultBean<String>> indexInfo(@Body RequestBody jsonBody);

    /**
     * The JSON fields are not fixed by this interface; callers assemble jsonBody themselves. A
     * field the server renames must be changed at every call site that builds this body, since
     * nothing here checks the schema.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/wangluozhanPage")
    Observable<ResultBean<ListBean>> wangluozhanPage(@Body RequestBody jsonBody);

    /**
     * Detail-style methods such as this one use a String type argument. kechengDetails,
     * orderZuopingDetails and orderHuigouDetails use ListBean instead, so check the type argument
     * before reusing a subscriber or mapper between them.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/wangluozhanDetails")
    Observable<ResultBean<String>> wangluozhanDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/wangluozhanBaoming")
    Observable<ResultBean<String>> wangluozhanBaoming(@Body RequestBody jsonBody);

    /**
     * Disposing the subscription cancels the underlying OkHttp call. A screen that disposes on
     * exit will not receive this page if it leaves before the response arrives.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanzixunPage")
    Observable<ResultBean<ListBean>> huazhanzixunPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanzixunDetails")
    Observable<ResultBean<String>> huazhanzixunDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanzixunBaoming")
    Observable<ResultBean<String>> huazhanzixunBaoming(@Body RequestBody jsonBody);

    /**
     * Every subscription sends this POST again, so a retry or repeat operator on this Observable
     * repeats the request on the server as well.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanzixunBaomingPay")
    Observable<ResultBean<String>> huazhanzixunBaomingPay(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/indexInfo")
    Observable<ResultBean<String>> huixueIndexInfo(@Body RequestBody jsonBody);

    /**
     * Returns ListBean even though the path ends in List rather than Page; the payload shape is
     * tied to the type argument, not to the path suffix.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoAddressList")
    Observable<ResultBean<ListBean>> caifengzhongguoAddressList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoPage")
    Observable<ResultBean<ListBean>> caifengzhongguoPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoDetails")
    Observable<ResultBean<String>> caifengzhongguoDetails(@Body RequestBody jsonBody);

    /**
     * Follows the same Details, Baoming and BaomingPay path sequence as the huazhanzixun group
     * under index/, but under huixue/. This interface does not tie the calls in a sequence
     * together; any ordering is up to callers.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoBaoming")
    Observable<ResultBean<String>> caifengzhongguoBaoming(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoBaomingPay")
    Observable<ResultBean<String>> caifengzhongguoBaomingPay(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/suzhijiaoyuPage")
    Observable<ResultBean<ListBean>> suzhijiaoyuPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/suzhijiaoyuDetails")
    Observable<ResultBean<String>> suzhijiaoyuDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/jiaoshipeixunPage")
    Observable<ResultBean<ListBean>> jiaoshipeixunPage(@Body RequestBody jsonBody);

    /**
     * Unlike most methods whose path ends in Details, the type argument here is ListBean, so the
     * payload is converted into a ListBean and not a String.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/kechengDetails")
    Observable<ResultBean<ListBean>> kechengDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/kechengPage")
    Observable<ResultBean<ListBean>> kechengPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/tushuzhuanquPage")
    Observable<ResultBean<ListBean>> tushuzhuanquPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/zhiboPage")
    Observable<ResultBean<ListBean>> zhiboPage(@Body RequestBody jsonBody);

    /**
     * The yishujia group under index/ has page, detail, fan page, Guanzhu and work-page paths that
     * line up one to one with the yishujigou group further down. Each is a separate URL with its
     * own method.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujiaPage")
    Observable<ResultBean<ListBean>> yishujiaPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujiaDetails")
    Observable<ResultBean<String>> yishujiaDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujiaFensiPage")
    Observable<ResultBean<ListBean>> yishujiaFensiPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujiaGuanzhu")
    Observable<ResultBean<String>> yishujiaGuanzhu(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujiaZuopingPage")
    Observable<ResultBean<ListBean>> yishujiaZuopingPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/zuopingDetails")
    Observable<ResultBean<String>> zuopingDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouPage")
    Observable<ResultBean<ListBean>> yishujigouPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouDetails")
    Observable<ResultBean<String>> yishujigouDetails(@Body RequestBody jsonBody);

    /**
     * The Java name does not match the path: this posts to index/addZhuanfa, whereas addZhuanfa
     * posts to video/addZhuanfa. The two differ only in folder, so a search by path segment finds
     * both.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/addZhuanfa")
    Observable<ResultBean<String>> yishujigouAddShareNum(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouFensiPage")
    Observable<ResultBean<ListBean>> yishujigouFensiPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouGuanzhu")
    Observable<ResultBean<String>> yishujigouGuanzhu(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouZuopingPage")
    Observable<ResultBean<ListBean>> yishujigouZuopingPage(@Body RequestBody jsonBody);

    /**
     * Three methods share the sousuoPage segment: index/ here, huigou/ through huigouSousuoPage
     * and huixue/ through huixueSousuoPage. sousuozuopinPage is a separate path under index/.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/sousuoPage")
    Observable<ResultBean<ListBean>> sousuoPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/sousuozuopinPage")
    Observable<ResultBean<ListBean>> sousuozuopinPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/caizhiList")
    Observable<ResultBean<ListBean>> caizhiList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/yikaozixunPage")
    Observable<ResultBean<ListBean>> yikaozixunPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/yikaozixunDetails")
    Observable<ResultBean<String>> yikaozixunDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/weinituijianPage")
    Observable<ResultBean<ListBean>> weinituijianPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/headTypeList")
    Observable<ResultBean<ListBean>> headTypeList(@Body RequestBody jsonBody);

    /**
     * Dianzan and Shoucang appear as separate paths under several folders, for example
     * caifengzhongguo here, huazhan under index/ and video under video/. Each folder's pair has
     * its own methods, and calling one does not touch another folder's endpoint.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoDianzan")
    Observable<ResultBean<String>> caifengzhongguoDianzan(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/caifengzhongguoShoucang")
    Observable<ResultBean<String>> caifengzhongguoShoucang(@Body RequestBody jsonBody);

    /**
     * The path contains Page, yet the type argument is String, not ListBean, so this result is not
     * converted into a ListBean.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/messagePageNum")
    Observable<ResultBean<String>> messagePageNum(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/messagePage")
    Observable<ResultBean<ListBean>> messagePage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/updateMessageState")
    Observable<ResultBean<String>> updateMessageState(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/deleteMessage")
    Observable<ResultBean<String>> deleteMessage(@Body RequestBody jsonBody);

    /**
     * The underscore is part of both the method name and the path string. Retrofit sends the
     * annotation text as written, so the server path must match it character for character.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/myInfo_tanchuImg")
    Observable<ResultBean<String>> myInfo_tanchuImg(@Body RequestBody jsonBody);

    /**
     * Returns ListBean, while memberTeacherDetails just below returns DianpingMoshiBean. The two
     * calls need different result handling even though both sit under my/.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/dianpingMoshiList")
    Observable<ResultBean<ListBean>> dianpingMoshiList(@Body RequestBody jsonBody);

    /**
     * Only this method and changyonglianxirenPage use DianpingMoshiBean as the type argument, so a
     * change to that bean affects exactly these two endpoints in this interface.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/memberTeacherDetails")
    Observable<ResultBean<DianpingMoshiBean>> memberTeacherDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/jishouDaishouPage")
    Observable<ResultBean<ListBean>> jishouDaishouPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/jishouYishouPage")
    Observable<ResultBean<ListBean>> jishouYishouPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/jishouYishouDetails")
    Observable<ResultBean<String>> jishouYishouDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/jishouYishouFahuo")
    Observable<ResultBean<String>> jishouYishouFahuo(@Body RequestBody jsonBody);

    /**
     * The v2/ prefix is only part of the path string. With BASE_URL as the base it resolves under
     * api/v2/, next to the other v2 endpoints such as goodsSkuDetail and the changyonglianxiren
     * group.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/getKuaidiGuiji")
    Observable<ResultBean<String>> getKuaidiGuiji(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/moneyRecordPage")
    Observable<ResultBean<ListBean>> moneyRecordPage(@Body RequestBody jsonBody);

    /**
     * getDefaultAddress, updateDefault, deleteAddress, addressPage and addEditAddress are
     * independent POSTs under my/. Nothing here refreshes one after another succeeds; callers must
     * reissue any page call they want updated.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/getDefaultAddress")
    Observable<ResultBean<String>> getDefaultAddress(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/deleteAddress")
    Observable<ResultBean<String>> deleteAddress(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/updateDefault")
    Observable<ResultBean<String>> updateDefault(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/addressPage")
    Observable<ResultBean<ListBean>> addressPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/addEditAddress")
    Observable<ResultBean<String>> addEditAddress(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/shoucangPage")
    Observable<ResultBean<ListBean>> shoucangPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/shoucangDelete")
    Observable<ResultBean<String>> shoucangDelete(@Body RequestBody jsonBody);

    /**
     * The path spelling freeback is sent exactly as written. Renaming the Java method does not
     * change the request, but editing the string changes the URL the server must answer.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/freeback")
    Observable<ResultBean<String>> freeback(@Body RequestBody jsonBody);

    /**
     * bankList and memberBankPage are distinct paths with the same ListBean type argument, so one
     * result-handling routine can serve both, while the request bodies are still built separately.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/bankList")
    Observable<ResultBean<ListBean>> bankList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/memberBankPage")
    Observable<ResultBean<ListBean>> memberBankPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/deleteMemberBank")
    Observable<ResultBean<String>> deleteMemberBank(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/addMemberBank")
    Observable<ResultBean<String>> addMemberBank(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zujiPage")
    Observable<ResultBean<ListBean>> zujiPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/deleteZujiRecord")
    Observable<ResultBean<String>> deleteZujiRecord(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/guanzhuTeacherPage")
    Observable<ResultBean<ListBean>> guanzhuTeacherPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/guanzhuJigouHualangPage")
    Observable<ResultBean<ListBean>> guanzhuJigouHualangPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/guanzhuYishujiaPage")
    Observable<ResultBean<ListBean>> guanzhuYishujiaPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zujiRecordPage")
    Observable<ResultBean<ListBean>> zujiRecordPage(@Body RequestBody jsonBody);

    /**
     * The path has neither a Page nor a List suffix, yet it returns ListBean, so its subscriber
     * receives a ListBean like the paged endpoints.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/cangpin")
    Observable<ResultBean<ListBean>> cangpin(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/canzhanDetails")
    Observable<ResultBean<String>> canzhanDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/canzhanUploadZuoping")
    Observable<ResultBean<String>> canzhanUploadZuoping(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/canzhanPage")
    Observable<ResultBean<ListBean>> canzhanPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/canzhanCancel")
    Observable<ResultBean<String>> canzhanCancel(@Body RequestBody jsonBody);

    /**
     * updateInfo and updatePassword both post under my/ with String results. Neither shares
     * request-building code through this interface, so each caller supplies its own complete body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/updateInfo")
    Observable<ResultBean<String>> updateInfo(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/updatePassword")
    Observable<ResultBean<String>> updatePassword(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/bindQq")
    Observable<ResultBean<String>> bindQq(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/untieQq")
    Observable<ResultBean<String>> untieQq(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/bindWx")
    Observable<ResultBean<String>> bindWx(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/untieWx")
    Observable<ResultBean<String>> untieWx(@Body RequestBody jsonBody);

    /**
     * applyWithdrawShouyi and applyWithdraw are two separate URLs. Choosing the wrong method sends
     * the body to the other endpoint without any compile-time error, because both take the same
     * RequestBody parameter type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/applyWithdrawShouyi")
    Observable<ResultBean<String>> applyWithdrawShouyi(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/applyWithdraw")
    Observable<ResultBean<String>> applyWithdraw(@Body RequestBody jsonBody);

    /**
     * shouyiRecordPage and shouyiTixianRecordPage differ only by the Tixian segment, and both
     * return ListBean. A mistaken swap compiles and converts without error, so check the path when
     * wiring a list screen.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/shouyiRecordPage")
    Observable<ResultBean<ListBean>> shouyiRecordPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/shouyiTixianRecordPage")
    Observable<ResultBean<ListBean>> shouyiTixianRecordPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/huiyuanchaxun")
    Observable<ResultBean<String>> huiyuanchaxun(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/orderZuopingPage")
    Observable<ResultBean<ListBean>> orderZuopingPage(@Body RequestBody jsonBody);

    /**
     * Returns ListBean although the path ends in Details, like orderHuigouDetails and
     * kechengDetails.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/orderZuopingDetails")
    Observable<ResultBean<ListBean>> orderZuopingDetails(@Body RequestBody jsonBody);

    /**
     * CreateOrder and OrderPay are separate POSTs, and this interface does not link them. Any
     * identifier the first returns has to be placed into the second body by the caller.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/buyZuopingCreateOrder")
    Observable<ResultBean<String>> buyZuopingCreateOrder(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/buyZuopingOrderPay")
    Observable<ResultBean<String>> buyZuopingOrderPay(@Body RequestBody jsonBody);

    /**
     * The zuopingOrder Shouhuo, Quxiao, Jubao and Delete paths under my/ share one shape and all
     * return String. They differ only in the final path segment, so the choice of method alone
     * decides which server action runs.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zuopingOrderShouhuo")
    Observable<ResultBean<String>> zuopingOrderShouhuo(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zuopingOrderQuxiao")
    Observable<ResultBean<String>> zuopingOrderQuxiao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zuopingOrderJubao")
    Observable<ResultBean<String>> zuopingOrderJubao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zuopingOrderDelete")
    Observable<ResultBean<String>> zuopingOrderDelete(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/orderHuigouPage")
    Observable<ResultBean<ListBean>> orderHuigouPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/orderHuigouDetails")
    Observable<ResultBean<ListBean>> orderHuigouDetails(@Body RequestBody jsonBody);

    /**
     * orderAddShopcar posts under v2/, while addShopcar further down posts under huigou/. They are
     * distinct URLs behind distinct Java methods.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/orderAddShopcar")
    Observable<ResultBean<String>> orderAddShopcar(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/orderUpdateAddress")
    Observable<ResultBean<String>> orderUpdateAddress(@Body RequestBody jsonBody);

    /**
     * buyHuigouCreateOrder and huigouShopcarCreateOrder both post under huigou/ and return String.
     * huigouOrderPay is the separate pay call that follows in the same folder.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/buyHuigouCreateOrder")
    Observable<ResultBean<String>> buyHuigouCreateOrder(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/huigouShopcarCreateOrder")
    Observable<ResultBean<String>> huigouShopcarCreateOrder(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/huigouOrderPay")
    Observable<ResultBean<String>> huigouOrderPay(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/goodsOrderQuxiao")
    Observable<ResultBean<String>> goodsOrderQuxiao(@Body RequestBody jsonBody);

    /**
     * applyTuihuo, applyTuihuoEditDanhao and applyTuihuo_quxiao are three distinct paths. The last
     * keeps the underscore in its URL exactly as in the method name.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/applyTuihuo")
    Observable<ResultBean<String>> applyTuihuo(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/applyTuihuoEditDanhao")
    Observable<ResultBean<String>> applyTuihuoEditDanhao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/goodsOrderQuerenshouhuo")
    Observable<ResultBean<String>> goodsOrderQuerenshouhuo(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/goodsOrderDelete")
    Observable<ResultBean<String>> goodsOrderDelete(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/applyTuihuo_quxiao")
    Observable<ResultBean<String>> applyTuihuo_quxiao(@Body RequestBody jsonBody);

    /**
     * The reason-list methods tuihuoReasonList, roomFankuiReason, roomJubaoReason,
     * yishujigouJubaoReasonList, videoJubaoReasonList and zuopingJubaoReasonList all return
     * ListBean, so one list-handling path can serve each of them.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/tuihuoReasonList")
    Observable<ResultBean<ListBean>> tuihuoReasonList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/orderHuodongPage")
    Observable<ResultBean<ListBean>> orderHuodongPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/orderHuodongQuxiao")
    Observable<ResultBean<String>> orderHuodongQuxiao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zhuangbiaoFangshiList")
    Observable<ResultBean<ListBean>> zhuangbiaoFangshiList(@Body RequestBody jsonBody);

    /**
     * applyJishou posts under my/, and its related pages jishouDaishouPage and jishouYishouPage
     * return ListBean. deleteJishou, much further down, also posts under my/.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/applyJishou")
    Observable<ResultBean<String>> applyJishou(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/shimingrenzheng")
    Observable<ResultBean<String>> shimingrenzheng(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/kechengOrderPage")
    Observable<ResultBean<ListBean>> kechengOrderPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/kechengOrderQuxiao")
    Observable<ResultBean<String>> kechengOrderQuxiao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/deleteKecheng")
    Observable<ResultBean<String>> deleteKecheng(@Body RequestBody jsonBody);

    /**
     * The dianping group is split across folders: dianpingPage, dianpingOrderPay and the
     * dianpingTeacher and dianpingRecord paths sit under index/, while teacherDianpingPage and
     * teacherDianpingDianping sit under my/, so the folder decides which server handler is
     * reached.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingPage")
    Observable<ResultBean<ListBean>> dianpingPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingOrderPay")
    Observable<ResultBean<String>> dianpingOrderPay(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/saveMemberTeacher")
    Observable<ResultBean<String>> saveMemberTeacher(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingTeacherPage")
    Observable<ResultBean<ListBean>> dianpingTeacherPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingTeacherDetails")
    Observable<ResultBean<String>> dianpingTeacherDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingRecordPage")
    Observable<ResultBean<ListBean>> dianpingRecordPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingRecordDianzan")
    Observable<ResultBean<String>> dianpingRecordDianzan(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingDetails")
    Observable<ResultBean<String>> dianpingDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingDianzan")
    Observable<ResultBean<String>> dianpingDianzan(@Body RequestBody jsonBody);

    /**
     * The last segment repeats dianping. The path string is sent exactly as written, so it must
     * not be shortened to match the method name.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/dianpingDianping")
    Observable<ResultBean<String>> dianpingDianping(@Body RequestBody jsonBody);


    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/teacherDianpingmoshiList")
    Observable<ResultBean<ListBean>> teacherDianpingmoshiList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/teacherDianpingPage")
    Observable<ResultBean<ListBean>> teacherDianpingPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/teacherDianpingDianping")
    Observable<ResultBean<String>> teacherDianpingDianping(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/teacherTechengPage")
    Observable<ResultBean<ListBean>> teacherTechengPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/applyDianping")
    Observable<ResultBean<String>> applyDianping(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/updatePeople")
    Observable<ResultBean<String>> updatePeople(@Body RequestBody jsonBody);

    /**
     * kechengTaocanAddMulv, kchengMulvPage and saveKecheng are separate calls. This interface
     * places no order on them, so a caller that needs a saved course before adding to it must
     * chain the Observables itself.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/kechengTaocanAddMulv")
    Observable<ResultBean<String>> kechengTaocanAddMulv(@Body RequestBody jsonBody);

    /**
     * renzhengTeacher and renzhengHualangJigou post under my/, whereas renzhengYishujia posts
     * under v2/. The folders differ even though the three path segments have the same prefix.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/renzhengTeacher")
    Observable<ResultBean<String>> renzhengTeacher(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/renzhengHualangJigou")
    Observable<ResultBean<String>> renzhengHualangJigou(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/renzhengYishujia")
    Observable<ResultBean<String>> renzhengYishujia(@Body RequestBody jsonBody);

    /**
     * The path spelling kchengMulvPage differs from the kecheng spelling used elsewhere, and
     * Retrofit sends it unchanged.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/kchengMulvPage")
    Observable<ResultBean<ListBean>> kchengMulvPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/saveKecheng")
    Observable<ResultBean<String>> saveKecheng(@Body RequestBody jsonBody);

    @Multipart
    @POST("uploadFile")
    Observable<ResultBean<String>> upload(@Part MultipartBody.Part file);

    /**
     * endLive, liveRoomDetails and startLive are independent POSTs. This interface does not force
     * startLive before endLive, so any required sequence has to be kept by the code that
     * subscribes.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/endLive")
    Observable<ResultBean<String>> endLive(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/liveRoomDetails")
    Observable<ResultBean<String>> liveRoomDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/startLive")
    Observable<ResultBean<String>> startLive(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/buyKechengPage")
    Observable<ResultBean<ListBean>> buyKechengPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/studyKecheng")
    Observable<ResultBean<String>> studyKecheng(@Body RequestBody jsonBody);

    /**
     * The room paths (joinRoom, roomFankui, roomJubao, roomNolike, roompeople, roomtiren) all sit
     * under my/. Their casing is inconsistent (roompeople, roomtiren), and it must be kept as
     * written because the path strings are sent unchanged.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/joinRoom")
    Observable<ResultBean<String>> joinRoom(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roomFankui")
    Observable<ResultBean<String>> roomFankui(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roomFankuiReason")
    Observable<ResultBean<ListBean>> roomFankuiReason(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roomJubao")
    Observable<ResultBean<String>> roomJubao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roomJubaoReason")
    Observable<ResultBean<ListBean>> roomJubaoReason(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roomNolike")
    Observable<ResultBean<String>> roomNolike(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roompeople")
    Observable<ResultBean<String>> roompeople(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/roomtiren")
    Observable<ResultBean<String>> roomtiren(@Body RequestBody jsonBody);

    /**
     * Posts to huigou/indexInfo. The huigou prefix in the Java name keeps it apart from indexInfo,
     * which posts to index/indexInfo.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/indexInfo")
    Observable<ResultBean<String>> huigouIndexInfo(@Body RequestBody jsonBody);

    /**
     * Posts to video/addZhuanfa, while yishujigouAddShareNum posts to index/addZhuanfa. Same last
     * segment, different folder.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/addZhuanfa")
    Observable<ResultBean<String>> addZhuanfa(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/huigouPage")
    Observable<ResultBean<ListBean>> huigouPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/huigouDetails")
    Observable<ResultBean<String>> huigouDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/huigouCollection")
    Observable<ResultBean<String>> huigouCollection(@Body RequestBody jsonBody);

    /**
     * pingpaiList posts to huigou/pingpaiList, and pingpaiName further down posts to
     * v2/pingpaiList. Both return ListBean, so a swap would compile and convert without complaint.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/pingpaiList")
    Observable<ResultBean<ListBean>> pingpaiList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/xilieList")
    Observable<ResultBean<ListBean>> xilieList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/sousuoPage")
    Observable<ResultBean<ListBean>> huigouSousuoPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huixue/sousuoPage")
    Observable<ResultBean<ListBean>> huixueSousuoPage(@Body RequestBody jsonBody);

    /**
     * shopcarPage, shopcarUpdateNum, deleteShopcar, addShopcar and checkGoodsState are separate
     * huigou/ calls. None refreshes the cart list by itself, so a caller reissues shopcarPage
     * after a change if it wants current data.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/shopcarPage")
    Observable<ResultBean<ListBean>> shopcarPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/shopcarUpdateNum")
    Observable<ResultBean<String>> shopcarUpdateNum(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanBiaoqianList")
    Observable<ResultBean<ListBean>> huazhanBiaoqianList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanTypeList")
    Observable<ResultBean<ListBean>> huazhanTypeList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanHeadList")
    Observable<ResultBean<ListBean>> huazhanHeadList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/indexDownHuazhanPage")
    Observable<ResultBean<ListBean>> indexDownHuazhanPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanDianzan")
    Observable<ResultBean<String>> huazhanDianzan(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/huazhanShoucang")
    Observable<ResultBean<String>> huazhanShoucang(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouJubao")
    Observable<ResultBean<String>> yishujigouJubao(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/yishujigouJubaoReasonList")
    Observable<ResultBean<ListBean>> yishujigouJubaoReasonList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/checkGoodsState")
    Observable<ResultBean<String>> checkGoodsState(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/deleteShopcar")
    Observable<ResultBean<String>> deleteShopcar(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("huigou/addShopcar")
    Observable<ResultBean<String>> addShopcar(@Body RequestBody jsonBody);

    /**
     * The only method whose type argument is SkuChildBean, so the converter must map this
     * endpoint's payload onto that bean and no other method depends on it.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/goodsSkuDetail")
    Observable<ResultBean<SkuChildBean>> goodsSkuDetail(@Body RequestBody jsonBody);

    /**
     * The gouwuzhibo Update State, Top and Price paths share one shape. Only the last segment
     * selects the server action, and all three return String.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/gouwuzhiboUpdateState")
    Observable<ResultBean<String>> gouwuzhiboUpdateState(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/gouwuzhiboUpdateTop")
    Observable<ResultBean<String>> gouwuzhiboUpdateTop(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/gouwuzhiboUpdatePrice")
    Observable<ResultBean<String>> gouwuzhiboUpdatePrice(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/gouwuzhiboWuPage")
    Observable<ResultBean<ListBean>> gouwuzhiboWuPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/saveGouwuzhibo")
    Observable<ResultBean<String>> saveGouwuzhibo(@Body RequestBody jsonBody);

    /**
     * The Java name says Name, but the path is v2/pingpaiList; the request goes to that list URL.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/pingpaiList")
    Observable<ResultBean<ListBean>> pingpaiName(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/guanzhuMember")
    Observable<ResultBean<String>> guanzhuMember(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/deleteLookRoom")
    Observable<ResultBean<String>> deleteLookRoom(@Body RequestBody jsonBody);


    /**
     * myVideoPage and deleteVideo are separate video/ calls with no linkage here. After a delete,
     * the caller must fetch myVideoPage again to see the change.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/myVideoPage")
    Observable<ResultBean<ListBean>> myVideoPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/deleteVideo")
    Observable<ResultBean<String>> deleteVideo(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/versionUpdate")
    Observable<ResultBean<String>> versionUpdate(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zhengshuPage")
    Observable<ResultBean<ListBean>> zhengshuPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/lookRoomPage")
    Observable<ResultBean<ListBean>> lookRoomPage(@Body RequestBody jsonBody);

    /**
     * zhiboRecord and zhiboRecordAfter differ only by the After suffix and share the ListBean type
     * argument, so the path string alone keeps them apart.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zhiboRecord")
    Observable<ResultBean<ListBean>> zhiboRecord(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zhiboRecordAfter")
    Observable<ResultBean<ListBean>> zhiboRecordAfter(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoPage")
    Observable<ResultBean<ListBean>> videoPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoShoucang")
    Observable<ResultBean<String>> videoShoucang(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoDianzan")
    Observable<ResultBean<String>> videoDianzan(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/publishVideo")
    Observable<ResultBean<String>> publishVideo(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoZuopingPage")
    Observable<ResultBean<ListBean>> videoZuopingPage(@Body RequestBody jsonBody);

    /**
     * videoZuopingPage2 is a distinct URL ending in the digit 2, not a variant chosen by
     * parameters; both methods return ListBean.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoZuopingPage2")
    Observable<ResultBean<ListBean>> videoZuopingPage2(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/guanzhuTeacher")
    Observable<ResultBean<String>> guanzhuTeacher(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/shoucangVideoPage")
    Observable<ResultBean<ListBean>> shoucangVideoPage(@Body RequestBody jsonBody);

    /**
     * videoPinglunPage, videoPinglunHuifuPage, videoPinglun, pinglunDianzan and deleteVideoPinglun
     * all live under video/. Only the two Page calls return ListBean; the rest return String.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoPinglunPage")
    Observable<ResultBean<ListBean>> videoPinglunPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoPinglunHuifuPage")
    Observable<ResultBean<ListBean>> videoPinglunHuifuPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoPinglun")
    Observable<ResultBean<String>> videoPinglun(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/pinglunDianzan")
    Observable<ResultBean<String>> pinglunDianzan(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/deleteVideoPinglun")
    Observable<ResultBean<String>> deleteVideoPinglun(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoDetails")
    Observable<ResultBean<String>> videoDetails(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/videoJubaoReasonList")
    Observable<ResultBean<ListBean>> videoJubaoReasonList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/gerenzhuyeVideoPage")
    Observable<ResultBean<ListBean>> gerenzhuyeVideoPage(@Body RequestBody jsonBody);

    /**
     * memberGerenzhuye and teacherGerenzhuye are separate video/ endpoints, while
     * gerenzhuyeVideoPage returns the related ListBean page. Each must be requested on its own.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/memberGerenzhuye")
    Observable<ResultBean<String>> memberGerenzhuye(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/teacherGerenzhuye")
    Observable<ResultBean<String>> teacherGerenzhuye(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("video/jubaoVideo")
    Observable<ResultBean<String>> jubaoVideo(@Body RequestBody jsonBody);

    /**
     * The QQ and WX flows each pair a ThreeLogin path with a ThreeBindPhone path under login/.
     * This interface does not sequence them; a caller that needs a bind after login must chain the
     * second call itself.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/qqThreeLogin")
    Observable<ResultBean<String>> qqThreeLogin(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/qqThreeBindPhone")
    Observable<ResultBean<String>> qqThreeBindPhone(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/wxThreeLogin")
    Observable<ResultBean<String>> wxThreeLogin(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/wxThreeBindPhone")
    Observable<ResultBean<String>> wxThreeBindPhone(@Body RequestBody jsonBody);


    /**
     * The path ends in Page, yet the type argument is DianpingMoshiBean, not ListBean, so results
     * here are converted into that bean rather than a ListBean page.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/changyonglianxirenPage")
    Observable<ResultBean<DianpingMoshiBean>> changyonglianxirenPage(@Body RequestBody jsonBody);

    /**
     * The changyonglianxiren save, delete, get-default and update-default calls are all under v2/
     * and return String. None of them updates the page result, so a caller reissues
     * changyonglianxirenPage to see the changes.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/saveChangyonglianxiren")
    Observable<ResultBean<String>> saveChangyonglianxiren(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/deleteChangyonglianxiren")
    Observable<ResultBean<String>> deleteChangyonglianxiren(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/getDefaultChangyonglianxiren")
    Observable<ResultBean<String>> getDefaultChangyonglianxiren(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/updateDefaultChangyonglianxiren")
    Observable<ResultBean<String>> updateDefaultChangyonglianxiren(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/zuopingJubaoReasonList")
    Observable<ResultBean<ListBean>> zuopingJubaoReasonList(@Body RequestBody jsonBody);

    /**
     * zuopingPage and zuopingTuijianPage post under index/, whereas zuopingJubaoReasonList just
     * above posts under my/. Related names do not imply a shared folder.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/zuopingPage")
    Observable<ResultBean<ListBean>> zuopingPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/zuopingTuijianPage")
    Observable<ResultBean<ListBean>> zuopingTuijianPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/biaoqianList")
    Observable<ResultBean<ListBean>> biaoqianList(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/baomingzuopingPage")
    Observable<ResultBean<ListBean>> baomingzuopingPage(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/myApplyDianpingPage")
    Observable<ResultBean<ListBean>> myApplyDianpingPage(@Body RequestBody jsonBody);

    /**
     * createGerenzhan posts under index/ and returns String, so whatever the server sends back
     * reaches the subscriber as that String payload.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("index/createGerenzhan")
    Observable<ResultBean<String>> createGerenzhan(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/deleteJishou")
    Observable<ResultBean<String>> deleteJishou(@Body RequestBody jsonBody);

    /**
     * editJigouhualang and editYishujia post under v2/, while the matching renzheng endpoints for
     * these profiles are split between my/ and v2/.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/editJigouhualang")
    Observable<ResultBean<String>> editJigouhualang(@Body RequestBody jsonBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/editYishujia")
    Observable<ResultBean<String>> editYishujia(@Body RequestBody jsonBody);

    /**
     * addDianzan posts under my/, separate from the folder-specific Dianzan paths such as
     * video/videoDianzan and index/huazhanDianzan, so it reaches a different server endpoint.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/addDianzan")
    Observable<ResultBean<String>> addDianzan(@Body RequestBody jsonBody);


    /**
     * Like every JSON method, it returns a cold Observable: nothing is posted until subscription,
     * and each further subscription posts the comment again.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("my/addPinglun")
    Observable<ResultBean<String>> addPinglun(@Body RequestBody jsonBody);

}
